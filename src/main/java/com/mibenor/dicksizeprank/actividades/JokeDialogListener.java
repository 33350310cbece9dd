package com.mibenor.dicksizeprank.actividades;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenor.dicksizeprank.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Fills the result dialog each time it is shown: it picks a joke, derives a size in cm from the
 * joke's first character, advances and saves the joke counter, and sets the text and banana image.
 */
class JokeDialogListener implements DialogInterface.OnShowListener
{
	final StartActivity activity;
	private final Random random;

	JokeDialogListener(final StartActivity activity, final Random newRandom) {
		this.activity = activity;
		this.random = newRandom;
	}
	
	@Override
	public void onShow(final DialogInterface arg0) 
	{
		// Cleared again by AcceptClickListener when the dialog is closed.
		activity.pressed=true;
		int longitud;
		int size;
		
		final TextView txtResultado=(TextView)activity.resultDialog.findViewById(R.id.txtResultado);
		final TextView txtChisteTipo=(TextView)activity.resultDialog.findViewById(R.id.txtResultadoTexto);
		final TextView txtChiste=(TextView)activity.resultDialog.findViewById(R.id.txtChiste);
		final ImageView imgAvance=(ImageView)activity.resultDialog.findViewById(R.id.avanceBanana);
		final Button btnAceptar=(Button)activity.resultDialog.findViewById(R.id.btnAceptar);
		final Button btnCompartir=(Button)activity.resultDialog.findViewById(R.id.btnCompartir);
		
		//ajustamos el tamaño de platano para adaptarlo a la pantalla
		if(activity.displayMetrics.heightPixels<400)
		{
			// Converts dp to px with rounding, e.g. density 1.5 gives 173*1.5+0.5 = 260 px wide.
			imgAvance.getLayoutParams().width=(int) (173 * activity.density + 0.5f);
			imgAvance.getLayoutParams().height=(int) (60 * activity.density + 0.5f);
		}
			
		//compartir el resultado
		btnCompartir.setOnClickListener(new ResultShareClickListener(this));

	
		//cerramos el dialogo del resultado
		btnAceptar.setOnClickListener(new AcceptClickListener(this));

			
		//en modo forzado se busca al azar un chiste del tipo elegido
		if(activity.volumeTriggered)
		{
			// Holds indices 0..maxJokes inclusive, so it has maxJokes+1 entries.
			final ArrayList<Integer> shuffledJokes = new ArrayList<Integer>();
			
			//lista con todos los chistes
			for(int x=0;x<=activity.maxJokes;x++)
			{
				shuffledJokes.add(x);
			}
			
			//barajamos dos veces
			activity.shuffleSeed=System.nanoTime();
			// Both shuffles use the same seed, so the second one applies the same permutation
			// again.
			Collections.shuffle(shuffledJokes,new Random(activity.shuffleSeed));
			Collections.shuffle(shuffledJokes,new Random(activity.shuffleSeed));
			
			//seleccion del chiste
			activity.sizeMarker = "Z";
			
			// "Z" only makes the loop run. It stops at the first shuffled joke whose first
			// character equals inputMode.
			int x=0;
			while(!activity.sizeMarker.equals(activity.inputMode))
			{
				activity.jokeResId = activity.getResources().getIdentifier("JOKE"+String.format("%02d", shuffledJokes.get(x)), "string", activity.getPackageName());
				activity.sizeMarker = activity.getResources().getString(activity.jokeResId).substring(0,1);
				x++;
			}	
			
			// The joke text is everything after the one-character size marker.
			activity.jokeText = activity.getResources().getString(activity.jokeResId).substring(1, activity.getResources().getString(activity.jokeResId).length());
		}
		else
		{
			//chiste correlativo
			activity.jokeResId = activity.getResources().getIdentifier("JOKE"+String.format("%02d", activity.jokeOrder.get(activity.nextJoke)), "string", activity.getPackageName());
			activity.sizeMarker = activity.getResources().getString(activity.jokeResId).substring(0,1);
			activity.jokeText = activity.getResources().getString(activity.jokeResId).substring(1, activity.getResources().getString(activity.jokeResId).length());
		}

		//el primer carácter del chiste indica el tamaño
		if(activity.sizeMarker.equals("P"))
		{
			activity.smallSound.start();
			//en modo forzado el tamaño se elige una vez y se repite
			if(activity.volumeTriggered)
			{
				// -1 means no size has been chosen yet. After the first pick, the same value
				// repeats while in forced mode.
				if(activity.forcedSmallSize==-1)
					activity.forcedSmallSize = random.nextInt(13);
				
				size = activity.forcedSmallSize;
			}
			else
			{
				// "P" sizes are 0..12 cm, "G" sizes 20..34, and any other marker 13..19. The image
				// ranges below rely on these bounds. For example, 25 cm is shown as 9.8in/25cm.
				size = random.nextInt(13);
			}
			txtChisteTipo.setText(R.string.pequena);

		}
		else if(activity.sizeMarker.equals("G"))
		{
			activity.bigSound.start();
			//en modo forzado el tamaño se elige una vez y se repite
			if(activity.volumeTriggered)
			{
				if(activity.forcedBigSize==-1)
					activity.forcedBigSize = random.nextInt(15)+20;
	
				size = activity.forcedBigSize;
			}
			else
			{
				size = random.nextInt(15)+20;
			}
			txtChisteTipo.setText(R.string.grande);

		}
		else
		{
			activity.normalSound.start();
			size = random.nextInt(7)+13;
			txtChisteTipo.setText(R.string.normal);
		}

		if(!activity.volumeTriggered)
		{
			// Only sequential mode advances the counter; forced picks leave the order untouched.
			activity.nextJoke++;
		}

		//reseteamos los chistes si ya se ha llegado a todos o guardar estado
		if(activity.nextJoke>activity.maxJokes)
		{
			// Past the last joke the order is reset and saved; otherwise only the counter is
			// stored.
			activity.resetJokes();
			activity.saveState();
		}
		else
		{
			//actualizamos el contador de chistes en las preferencias
			final SharedPreferences.Editor editor=activity.prefs.edit();
			editor.putInt("siguienteChiste", activity.nextJoke);
			// commit() writes synchronously, so the counter is stored before the method continues.
			editor.commit();
		}


		//sustituimos la palabra @eso por su traducción y cada fragmento entre * y el punto por sus letras invertidas
		activity.jokeText = activity.jokeText.replace("@eso", activity.getString(R.string.eso));
		
		// Works from the last '*' backwards, so earlier markers keep their positions. Each '*'
		// needs a later '.'. For example, "*abc." becomes "cba": the characters between are
		// reversed and both markers are dropped.
		while(activity.jokeText.lastIndexOf("*")!=-1)
		{
			longitud = activity.jokeText.lastIndexOf("*");
			String sinVocal = "";
			String eliminado = "";
			for(int posicion=longitud;posicion<activity.jokeText.length();posicion++)
			{
				// si hemos llegado al punto los chistes deberán tener si o si el @* y un punto
				if(activity.jokeText.substring(posicion+1,posicion+2).equals("."))
				{
					eliminado = activity.jokeText.substring(longitud,posicion+2);

					for(int letra=eliminado.length()-1;letra>1;letra--)
					{
						sinVocal = sinVocal+eliminado.substring(letra-1,letra);
					}
					break;
				}
			}
			

			// replace() swaps every occurrence of the same marked fragment at once.
			activity.jokeText = activity.jokeText.replace(eliminado,sinVocal);
		}

		
		//asignamos el resultado del chiste
		txtChiste.setText(activity.jokeText);
		//resultado final
		txtResultado.setText(String.format("%.1f", size/2.54)+"in/"+String.valueOf(size)+"cm");

		//cargamos la imagen correspondiente al avance de platano
		if(size>=0 && size<=12)
			imgAvance.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "progresoplatano02.png", activity.memoryClass).get());
		
		if(size>=13 && size<=19)
			imgAvance.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "progresoplatano05.png", activity.memoryClass).get());
		
		if(size>=20 && size<=34)
			imgAvance.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "progresoplatano08.png", activity.memoryClass).get());

	}

}
