/*
 * Hosts the single screen of the app. onCreate picks a joke count by language and background asset
 * names by country, loads images through BitmapCache, hides the pad until the intro is dismissed,
 * builds two fullscreen dialogs and installs the listener classes, which share state through this
 * activity's package-private fields. The joke order is a shuffled list of indices 0..maxJokes kept
 * in the "avance" preferences together with nextJoke; it is reloaded in onCreate and written back
 * by saveState in onDestroy, just before releaseResources tears down the players, views, dialogs
 * and cached bitmaps.
 */
package com.mibenor.dicksizeprank.actividades;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.e_2;
import com.appbrain.g_2;
import com.revmob.a_2;
import com.mibenor.dicksizeprank.R;
import com.mibenor.dicksizeprank.cache.BitmapCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class StartActivity extends Activity
{
	/**
	 * Highest joke index, inclusive: jokeOrder holds maxJokes+1 entries, so the default 32 means
	 * 33 jokes, and onCreate lowers it for some languages.
	 */
	int								maxJokes				= 32;
	/**
	 * Position in jokeOrder that is persisted across runs; a stored 0 makes onCreate reshuffle the
	 * order from scratch.
	 */
	int								nextJoke				= 0;
	int								jokeResId				= 0;
	boolean							pulseGrowing			= true;
	final int						MINIMUM_HEIGHT_SHARE	= 340;

	Dialog							nameDialog, resultDialog;
	private String					countryCode, languageCode;
	View							captureView				= null;
	/**
	 * Raw list of Integer joke indices, a permutation of 0..maxJokes after resetJokes; readers
	 * cast each element to Integer.
	 */
	ArrayList						jokeOrder				= new ArrayList();
	SharedPreferences				prefs					= null;
	DisplayMetrics					displayMetrics			= null;
	float							density					= 0;
	Vibrator						vibrator				= null;
	Runnable						animationTask;
	ImageView						backgroundView			= null, padView = null, progressView = null;
	/**
	 * Taken from System.nanoTime and used for both shuffles in resetJokes.
	 */
	long							shuffleSeed;
	Handler							repeatHandler;
	/**
	 * Set to "P" by PadTouchListener on each pad press and to "G" by onKeyDown when a volume key
	 * arrives during a press.
	 */
	String							inputMode				= "P";
	int								pressStage, pressPhase;
	String							bgNormalName, bgPressedName, bgMessageName;
	BitmapCache						bitmapCache;
	MediaPlayer						scanSound, bigSound, smallSound, normalSound, endSound;
	boolean							pressed					= false;
	boolean							volumeTriggered			= false;												// key handling 
	int								forcedBigSize			= -1, forcedSmallSize = -1;
	private int						savedMaxJokes			= 0;
	/**
	 * Per-app heap limit in megabytes from ActivityManager, passed to every loadBitmap call;
	 * values 1 to 16 make BitmapCache decode at half size.
	 */
	int								memoryClass				= 0;
	int								acceptCount				= 0;
	String							sizeMarker, jokeText;
	a_2								adManager;
	com.revmob.ads.fullscreen.d		fullscreenAd			= null;

	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback so the
	 * drawable no longer refers to its view, and empties each ViewGroup only after all its
	 * children are processed, which keeps the loop's child count valid.
	 */
	private void releaseViews(View view)
	{
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Releases or nulls nearly every object onCreate created, so the activity cannot be used
	 * afterwards; onDestroy calls it right after saveState.
	 */
	public void releaseResources()
	{
		repeatHandler = null;
		animationTask = null;
		captureView = null;
		displayMetrics = null;
		vibrator = null;
		adManager = null;
		fullscreenAd = null;

		// Each player is released before its reference is dropped, which frees its native media
		// resources.
		scanSound.release();
		bigSound.release();
		smallSound.release();
		normalSound.release();
		endSound.release();
		scanSound = null;
		bigSound = null;
		smallSound = null;
		normalSound = null;
		endSound = null;

		// Images are detached from the views before bitmapCache.recycleAll runs, so no view is
		// left drawing a recycled bitmap.
		padView.setImageDrawable(null);
		progressView.setImageDrawable(null);
		backgroundView.setImageDrawable(null);

		((ImageView) resultDialog.findViewById(R.id.lgResBg)).setImageDrawable(null);
		((ImageView) resultDialog.findViewById(R.id.avanceBanana)).setImageDrawable(null);
		((ImageView) nameDialog.findViewById(R.id.lgNomBg)).setImageDrawable(null);

		// Each subtree is released only when its root id is found in the activity or dialog
		// layout.
		if (findViewById(R.id.rootActivity) != null)
		{
			releaseViews(findViewById(R.id.rootActivity));
		}
		if (nameDialog.findViewById(R.id.lyDgNombre) != null)
		{
			releaseViews(nameDialog.findViewById(R.id.lyDgNombre));
		}
		if (resultDialog.findViewById(R.id.lyDgResultado) != null)
		{
			releaseViews(resultDialog.findViewById(R.id.lyDgResultado));
		}

		nameDialog = null;
		resultDialog = null;

		bitmapCache.recycleAll();
		bitmapCache = null;
	}

	/**
	 * Writes nextJoke, each jokeOrder entry under a three-digit key and maxJokes, which onCreate
	 * compares to decide whether the saved order still fits. Example: maxJokes 20 writes keys
	 * listaChistes000 to listaChistes020; commit writes synchronously.
	 */
	public void saveState()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("siguienteChiste", nextJoke);
		for (int i = 0; i <= maxJokes; i++)
		{
			editor.putInt("listaChistes" + String.format("%03d", i), (Integer) jokeOrder.get(i));
		}
		editor.putInt("prefsMaxChistes", maxJokes);
		editor.commit();
	}

	/**
	 * Wipes every stored preference, then rebuilds jokeOrder as 0..maxJokes and shuffles it;
	 * nextJoke returns to 0, and nothing is stored again until saveState runs.
	 */
	public void resetJokes()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		nextJoke = 0;
		jokeOrder.clear();
		for (int i = 0; i <= maxJokes; i++)
		{
			jokeOrder.add(i);
		}

		shuffleSeed = System.nanoTime();

		Collections.shuffle(jokeOrder, new Random(shuffleSeed));
		// A fresh Random with the same seed replays the same swap sequence, so the final order is
		// the first shuffle's permutation applied twice.
		Collections.shuffle(jokeOrder, new Random(shuffleSeed));
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The default back handling finishes the activity, and the e_2 call runs only once
		// isFinishing confirms it.
		if (isFinishing()) {
			e_2.a().b(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try {
			// Forces the AsyncTask class to load and initialise on this main thread before
			// anything else uses it; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch(Throwable ignore) {
				// ignored
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_start);

		e_2.a(this);

		adManager = a_2.a(this);
		fullscreenAd = adManager.a(this, null);
		countryCode = getResources().getConfiguration().locale.getISO3Country();
		languageCode = getResources().getConfiguration().locale.getISO3Language();

		// Languages not listed keep 32; both ISO 639-2 codes for French are accepted.
		if (languageCode.equals("ita"))
		{
			maxJokes = 20;
		}
		else if (languageCode.equals("fra") || languageCode.equals("fre"))
		{
			maxJokes = 23;
		}
		else if (languageCode.equals("por"))
		{
			maxJokes = 17;
		}
		else if (languageCode.equals("rus"))
		{
			maxJokes = 14;
		}

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		density = displayMetrics.density;
		// The g_2 view is added at the bottom of the root RelativeLayout, spanning its full width.
		g_2 banner = new g_2(this);
		RelativeLayout.LayoutParams layoutParamsBanner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsBanner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		banner.setLayoutParams(layoutParamsBanner);
		((RelativeLayout)this.findViewById(R.id.rootActivity)).addView(banner);
		memoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// bgNormalName
		if (countryCode.equals("ESP"))
		{
			bgNormalName = "fondoa.jpg";
			bgPressedName = "fondob.jpg";
			bgMessageName = "fondomsg.jpg";
		}
		else
		{
			bgNormalName = "fondoa_en.jpg";
			bgPressedName = "fondob_en.jpg";
			bgMessageName = "fondomsg_en.jpg";
		}
		bitmapCache = new BitmapCache();
		scanSound = MediaPlayer.create(this, R.raw.escaneando);
		bigSound = MediaPlayer.create(this, R.raw.grande);
		smallSound = MediaPlayer.create(this, R.raw.pequena);
		normalSound = MediaPlayer.create(this, R.raw.normal);
		endSound = MediaPlayer.create(this, R.raw.fin);
		backgroundView = (ImageView) findViewById(R.id.fondo);
		padView = (ImageView) findViewById(R.id.padView);
		progressView = (ImageView) findViewById(R.id.progreso);
		ImageView shareButton = (ImageView) findViewById(R.id.botonSharethis);
		Random rng = new Random();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The idle images are loaded now, but the pad and progress bar stay invisible until
		// RevealClickListener shows them.
		padView.setImageBitmap((Bitmap) bitmapCache.loadBitmap(this, "pad0.png", memoryClass).get());
		progressView.setImageBitmap((Bitmap) bitmapCache.loadBitmap(this, "avance00.png", memoryClass).get());
		backgroundView.setImageBitmap((Bitmap) bitmapCache.loadBitmap(this, bgNormalName, memoryClass).get());
		padView.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.INVISIBLE);
		findViewById(R.id.botonVPro).setVisibility(View.INVISIBLE);
		findViewById(R.id.botonMore).setVisibility(View.INVISIBLE);
		findViewById(R.id.botonSharethis).setVisibility(View.INVISIBLE);
		findViewById(R.id.botonRate).setVisibility(View.INVISIBLE);
		findViewById(R.id.botonRate).setOnClickListener(new RateClickListener(this));

		findViewById(R.id.botonVPro).setOnClickListener(new ProClickListener(this));
		findViewById(R.id.botonMore).setOnClickListener(new MoreClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		// Volume keys outside a press then adjust the music stream, which the MediaPlayers play
		// on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		prefs = this.getSharedPreferences("avance", Context.MODE_PRIVATE);
		nextJoke = prefs.getInt("siguienteChiste", 0);
		savedMaxJokes = prefs.getInt("prefsMaxChistes", 0);

		// Reshuffles when nothing was saved (the stored position then reads 0) or when the
		// language changed maxJokes since the save. Example: an order saved under 32 and a device
		// now in Italian gives 32 != 20, so the order is reset.
		if ((nextJoke == 0) || (savedMaxJokes != maxJokes))
		{
			resetJokes();
		}
		else
		{
			for (int i = 0; i <= maxJokes; i++)
			{
				// A missing key reads as -1, which the next loop detects.
				jokeOrder.add(prefs.getInt("listaChistes" + String.format("%03d", i), -1));
			}
		}
		// A single -1 means the saved list is incomplete, so the whole order is rebuilt rather
		// than patched.
		for (int i = 0; i <= maxJokes; i++)
		{
			if ((Integer) jokeOrder.get(i) == -1)
			{
				resetJokes();
				break;
			}
		}

		resultDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Neither dialog closes on back or outside touches; they close only through code.
		resultDialog.setCancelable(false);
		resultDialog.setContentView(R.layout.dlg_result);
		nameDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		nameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		nameDialog.setCancelable(false);
		nameDialog.setContentView(R.layout.dlg_name);
		// Looping keeps the scan sound going for the whole press; PadTouchListener only pauses and
		// rewinds it.
		scanSound.setLooping(true);
		Button botonMensajeInicial = (Button) findViewById(R.id.btnMensajeInicial);
		botonMensajeInicial.setOnClickListener(new RevealClickListener(this));
		String introText = getString(R.string.app_help_text).replace("@eso", getString(R.string.eso));
		// each word starting with '*' is replaced by its letters in reverse order
		while (introText.lastIndexOf("*") != -1)
		{
			int s = 0, f = 0;
			String labelStart, labelEnd;
			// Working from the last '*' means each replacement removes the marker it found, so the
			// outer loop ends once no marker remains.
			s = f = introText.lastIndexOf("*");

			while (true)
			{
				if (f >= introText.length())
				{
					labelEnd = "";
					labelStart = "";
					break;
				}
				else
				{
					f = f + 1;
					// The marked word ends at the first space, '!', '?' or '.' after the '*'.
					if (!introText.substring(f, f + 1).equals(" ") && !introText.substring(f, f + 1).equals("!") && !introText.substring(f, f + 1).equals("?") && !introText.substring(f, f + 1).equals("."))
					{
						continue;
					}
					else
					{
						f = f + 1;
						// labelStart spans the '*', the word and its terminating character.
						labelStart = introText.substring(s, f);
						labelEnd = "";
						// The loop skips the last character and stops before the '*'. Example:
						// "*olleh " has length 7; g runs from 6 down to 2 and appends h, e, l, l,
						// o, giving "hello", so the marker and the terminator are both dropped.
						for (int g = (labelStart.length() - 1); g > 1; g--)
						{
							labelEnd = labelEnd + labelStart.substring(g - 1, g);
						}
						break;
					}
				}
			}

			// replace swaps every occurrence of the whole marked token, terminator included.
			introText = introText.replace(labelStart, labelEnd);
		}
		((TextView) findViewById(R.id.txtMensajeInicial)).setText(introText);
		// Screens under 400 px tall, and those from 400 to 480 px, get smaller text and fixed pad
		// and progress sizes; screens from 481 to 800 px change only the text size, and taller
		// ones keep the layout's values.
		if (displayMetrics.heightPixels < 400)
		{
			((TextView) findViewById(R.id.btnMensajeInicial)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			((TextView) findViewById(R.id.txtMensajeInicial)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			((TextView) findViewById(R.id.txtMensajeInicial)).setPadding(0, 0, 0, (int) (35 * density + 0.5f));
			// Adding 0.5 before the int cast rounds to the nearest pixel: 101 dp at density 1.5
			// gives 151.5 + 0.5 = 152 px.
			padView.getLayoutParams().width = (int) (101 * density + 0.5f);
			padView.getLayoutParams().height = (int) (150 * density + 0.5f);
			progressView.getLayoutParams().width = (int) (152 * density + 0.5f);
			progressView.getLayoutParams().height = (int) (25 * density + 0.5f);
		}
		else if (displayMetrics.heightPixels <= 480)
		{
			((TextView) findViewById(R.id.btnMensajeInicial)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			((TextView) findViewById(R.id.txtMensajeInicial)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			((TextView) findViewById(R.id.txtMensajeInicial)).setPadding(0, 0, 0, (int) (40 * density + 0.5f));
			padView.getLayoutParams().width = (int) (115 * density + 0.5f);
			padView.getLayoutParams().height = (int) (170 * density + 0.5f);
			progressView.getLayoutParams().width = (int) (206 * density + 0.5f);
			progressView.getLayoutParams().height = (int) (35 * density + 0.5f);
		}
		else if ((displayMetrics.heightPixels > 480) && (displayMetrics.heightPixels <= 800))
		{
			((TextView) findViewById(R.id.btnMensajeInicial)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			((TextView) findViewById(R.id.txtMensajeInicial)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		nameDialog.setOnShowListener(new NameDialogShowListener(this));

		// VolumeKeyListener consumes the volume keys while the result dialog is shown.
		resultDialog.setOnKeyListener(new VolumeKeyListener(this));
		resultDialog.setOnShowListener(new JokeDialogListener(this, rng));

		// Alternating wait and vibrate durations in milliseconds, starting with a 0 ms wait;
		// PadTouchListener repeats it from index 0.
		final long[] vibrationPattern = { 0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500, 200, 200, 200, 200, 200, 1000 };
		repeatHandler = new Handler();
		animationTask = new AnimationRunnable(this);

		padView.setOnTouchListener(new PadTouchListener(this, vibrationPattern));
	}

	@Override
	protected void onDestroy()
	{
		// The joke position and order are stored before releaseResources tears down the activity's
		// objects.
		saveState();
		releaseResources();
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the pad is held, volume up and down set inputMode to "G" and are consumed, so the
		// volume stays put.
		if (pressed && ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)))
		{
			volumeTriggered = true;
			inputMode = "G";
			return true;
		}
		// Other keys, and volume keys when the pad is not held, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The check covers a vibrator field that releaseResources has set to null.
		if (vibrator != null)
			vibrator.cancel();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
