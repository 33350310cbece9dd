/*
 * Closes the result dialog when its accept button is tapped, clears the pressed flag and counts
 * acceptances; each even count posts AdShowRunnable to the UI thread.
 */
package com.mibenor.dicksizeprank.actividades;

import android.view.View;

class AcceptClickListener implements View.OnClickListener
{
	final JokeDialogListener listener;

	AcceptClickListener(final JokeDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(final View arg0) 
	{
		listener.activity.resultDialog.cancel();
		listener.activity.pressed=false;
		// Counts 2 and 4 give remainder 0 and trigger the ad, while counts 1 and 3 give -1 and 1
		// and do not.
		listener.activity.acceptCount++;
		
		//cada dos pulsaciones
		if((listener.activity.acceptCount-2)%2==0)
		{
			//iniciamos el anuncio
			listener.activity.runOnUiThread(new AdShowRunnable(this));
		}
	}
}
