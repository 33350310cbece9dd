/*
 * Runs when the result dialog's share button is clicked. With storage mounted, it hides the share
 * and accept buttons, records the clicked view on the activity and shows the name dialog, which
 * carries the share on. With no storage it only shows a toast.
 */
package com.mibenor.dicksizeprank.actividades;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.mibenor.dicksizeprank.R;

/**
 * Shares the result only when external storage is mounted. Otherwise a toast is shown and both
 * buttons stay visible.
 */
class ResultShareClickListener implements View.OnClickListener
{
	/**
	 * Only its activity is used, to reach the result dialog, the name dialog and the captureView
	 * field.
	 */
	final JokeDialogListener listener;

	ResultShareClickListener(final JokeDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(final View view) 
	{	
		//si la sdcard está montada ocultamos los botones y mostramos el diálogo
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// The share button's own visibility changes too; the share test finds both buttons
			// visible again once the name dialog is confirmed.
			listener.activity.resultDialog.findViewById(R.id.btnCompartir).setVisibility(View.GONE);
			listener.activity.resultDialog.findViewById(R.id.btnAceptar).setVisibility(View.GONE);
			
			// The clicked view is kept in captureView before the name dialog opens.
			listener.activity.captureView=view;
			listener.activity.nameDialog.show();
			
		}
		//en otro caso mostramos un mensaje de error
		else
		{
			// Nothing else changes here, so the user can try sharing again or accept the result.
			Toast.makeText(listener.activity, R.string.noSD, Toast.LENGTH_SHORT).show();
		}
	}
}
