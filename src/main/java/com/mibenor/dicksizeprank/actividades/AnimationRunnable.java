package com.mibenor.dicksizeprank.actividades;

import android.graphics.Bitmap;

/**
 * One animation tick. It is re-posted every 100 ms through animationTask until pressPhase reaches
 * 29.
 */
class AnimationRunnable implements Runnable
{
	final StartActivity activity;

	AnimationRunnable(final StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		//sonido que suena mientras se pulsa y va avanzando la animación
		if(activity.pressPhase==1)
			activity.scanSound.start();
		
		//si se ha llegado al final de la animación iniciamos el chiste
		if(activity.pressPhase==29)
		{
			activity.scanSound.pause();
			// Rewinds so the next scan sound starts from the beginning.
			activity.scanSound.seekTo(0);
			activity.endSound.start();
			activity.vibrator.cancel();
			activity.padView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "pad0.png", activity.memoryClass).get());
			activity.progressView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "avance00.png", activity.memoryClass).get());
			activity.backgroundView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, activity.bgNormalName, activity.memoryClass).get());
			
			while(activity.endSound.isPlaying());//hasta que no finalize el sonido no mostramos el dialogo
			// Shown only once endSound has stopped playing. No further tick is posted after this.
			activity.resultDialog.show();
			
		}
		else
		{			
			//fase del click (sin pulsar)
			if(activity.pressPhase==4 || activity.pressPhase==15 || activity.pressPhase==27)
				activity.backgroundView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, activity.bgNormalName, activity.memoryClass).get());
			
			//fase del click (pulsada)
			if(activity.pressPhase==12 || activity.pressPhase==24)
				activity.backgroundView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, activity.bgPressedName, activity.memoryClass).get());
			
			//cargamos las imágenes de la animación del click
			if(activity.pressStage%3==0)
				activity.padView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "pad"+String.format("%02d", activity.pressStage)+".png", activity.memoryClass).get());

			//fase de avance el contador (scanner)
			if(activity.pressPhase%4==0 || activity.pressPhase==28)
				activity.progressView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "avance"+String.format("%02d", activity.pressPhase)+".png", activity.memoryClass).get());
			

			//efecto palpitante de click durante la pulsación
			if(activity.pulseGrowing)
				activity.pressStage++;
			else
				activity.pressStage--;

			//alternamos entre el efecto para hacer un bucle 3-9
			if(activity.pressStage>10)
			{
				// pressStage bounces between 2 and 10, so pad03, pad06 and pad09 are the frames
				// loaded above.
				activity.pulseGrowing=!activity.pulseGrowing;
				activity.pressStage=9;
			}
			if(activity.pressStage<2)
			{
				activity.pulseGrowing=!activity.pulseGrowing;
				activity.pressStage=3;
			}
			
			// Progress frames follow the phase, e.g. phase 8 loads avance08.png.
			activity.pressPhase++;
			//programamos de nuevo la ejecución
			activity.repeatHandler.postDelayed(activity.animationTask, 100);

		}

	}
}
