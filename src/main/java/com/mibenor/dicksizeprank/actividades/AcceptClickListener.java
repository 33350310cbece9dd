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
		listener.activity.extraCounter++;
		
		//cada dos pulsaciones
		if((listener.activity.extraCounter-2)%2==0)
		{
			//iniciamos el anuncio
			listener.activity.runOnUiThread(new AdShowRunnable(this));
		}
	}
}
