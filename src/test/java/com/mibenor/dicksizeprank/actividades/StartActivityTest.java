package com.mibenor.dicksizeprank.actividades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbrain.g_2;
import com.mibenor.dicksizeprank.Launcher;
import com.mibenor.dicksizeprank.R;
import com.mibenor.dicksizeprank.cache.BitmapCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app's jobs, each run from StartActivity as onCreate joins its listeners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartActivityTest.DevicePlayer.class)
public class StartActivityTest {

    /**
     * Views the start screen keeps invisible until the intro's button is clicked; one test checks
     * them hidden, another visible.
     */
    static final int[] HIDDEN_UNTIL_REVEAL = { R.id.padView, R.id.progreso, R.id.botonVPro, R.id.botonMore, R.id.botonSharethis, R.id.botonRate };

    /**
     * Kept so tests can run later lifecycle steps such as pause, stop and destroy.
     */
    ActivityController<StartActivity> controller;
    StartActivity activity;

    @Before
    public void start() {
        Launcher.hostPlaysSounds();
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
    }

    /**
     * performClick runs the view's click listener at once, on the calling thread.
     */
    void click(int id) {
        activity.findViewById(id).performClick();
    }

    void touchPad(int action) {
        // A touch at the pad's corner with zero times; only the action matters to these tests.
        activity.padView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task due in that span, so the
        // app's delayed posts and timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the view shows the asset, decoded as the app decodes it. */
    boolean shows(ImageView view, String asset) {
        // Decodes through a new BitmapCache with the activity's memoryClass, so the sample size
        // matches the app's; sameAs then compares size, config and pixels, not identity.
        Bitmap expected = (Bitmap) new BitmapCache().loadBitmap(activity, asset, activity.memoryClass).get();
        // The cast assumes the view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    String text(int id) {
        // Reads from the result dialog, so it needs that dialog to exist already.
        return ((TextView) activity.resultDialog.findViewById(id)).getText().toString();
    }

    /**
     * The audio device: a sound that does not loop has played to its end by the time the app asks
     * whether it still plays.
     */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        /**
         * Counts the sounds this shadow forced to complete; scanToResult compares it before and
         * after a scan to see that the end sound played.
         */
        int endsPlayed;

        @Implementation
        protected boolean isPlaying() {
            // The first poll of a started, non-looping player completes it at once; a looping one,
            // such as the scan sound in these tests, keeps playing.
            if (super.isPlaying() && !isLooping()) {
                endsPlayed++;
                // Once the state is PLAYBACK_COMPLETED, the super call below returns false, so
                // this same poll already reports the end.
                setState(State.PLAYBACK_COMPLETED);
            }
            return super.isPlaying();
        }
    }

    /** Holds the pad (with a volume key if asked) through all the ticks; gives the centimetres shown. */
    int scanToResult(boolean volumeKey) {
        // Works because @Config makes DevicePlayer the shadow of every MediaPlayer.
        DevicePlayer endSound = Shadow.extract(activity.endSound);
        // Taken before the scan, so the check below demands exactly one more end-sound completion.
        int endsPlayed = endSound.endsPlayed;
        // The pad is revealed only on a first scan; after an accept it is already visible.
        if (activity.padView.getVisibility() != View.VISIBLE) {
            click(R.id.btnMensajeInicial);
        }
        touchPad(MotionEvent.ACTION_DOWN);
        // Volume up while the pad is held forces a big result, as the volume key test shows.
        if (volumeKey) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        // Three simulated seconds are enough for every tick to run and the result dialog to open.
        idle(3000);
        assertEquals(endsPlayed + 1, endSound.endsPlayed);
        assertTrue(activity.resultDialog.isShowing());
        // For a text such as "5.9in/15cm", group 1 is "5.9" and group 2 is "15".
        Matcher result = Pattern.compile("(.+)in/(\\d+)cm").matcher(text(R.id.txtResultado));
        assertTrue(result.matches());
        int cm = Integer.parseInt(result.group(2));
        // The inch figure must be the centimetres over 2.54 to one decimal: 15 / 2.54 = 5.905...,
        // which formats as "5.9" in a locale using a point.
        assertEquals(String.format("%.1f", cm / 2.54), result.group(1));
        return cm;
    }

    void accept() {
        activity.resultDialog.findViewById(R.id.btnAceptar).performClick();
    }

    /** Checks the label, the size range and the banana image of the result that shows. */
    void assertResult(int cm, int label, int min, int max, String banana) {
        assertEquals(activity.getString(label), text(R.id.txtResultadoTexto));
        // The message carries the centimetres, so a failure shows the size that fell out of range.
        assertTrue(cm + " cm", cm >= min && cm <= max);
        assertTrue(shows((ImageView) activity.resultDialog.findViewById(R.id.avanceBanana), banana));
    }

    /**
     * Sorting and comparing with 0..max proves the list is a permutation: each value once, none
     * missing, none extra; for example [2, 0, 1] sorts to [0, 1, 2] and matches max 2.
     */
    static void assertHoldsEachOnce(List<?> order, int max) {
        List<Object> sorted = new ArrayList<>(order);
        // A null comparator sorts by natural order, which the boxed integers have.
        sorted.sort(null);
        List<Object> expected = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            expected.add(i);
        }
        assertEquals(expected, sorted);
    }

    int logs(String tag, String message) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(message)).count();
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; these are the preferences the tests read the saved joke order
        // and index from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("avance", 0);
    }

    @Test
    public void startScreenShowsTheIntroOnly() {
        assertEquals("Tap Start, then hold the pad until the scan ends. The scanner measures your banana."
                + " Stay still! And keep it a secret.", ((TextView) activity.findViewById(R.id.txtMensajeInicial)).getText().toString());
        for (int id : HIDDEN_UNTIL_REVEAL) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        ViewGroup root = activity.findViewById(R.id.rootActivity);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof g_2);
        // The default test locale is English, which gets the _en background.
        assertTrue(shows(activity.backgroundView, "fondoa_en.jpg"));
        assertNotNull(activity.endSound);
        // The shuffled order must hold 0 to 32 each once, that is 33 jokes.
        assertHoldsEachOnce(activity.jokeOrder, 32);
    }

    @Test
    public void revealShowsThePadAndButtons() {
        click(R.id.btnMensajeInicial);
        for (int id : HIDDEN_UNTIL_REVEAL) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.lyMensajeInicial).getVisibility());
    }

    @Test
    public void holdingThePadScansAndLettingGoEarlyGoesBackToIdle() {
        click(R.id.btnMensajeInicial);
        touchPad(MotionEvent.ACTION_DOWN);
        ShadowVibrator vibrator = shadowOf(activity.vibrator);
        assertTrue(vibrator.isVibrating());
        // Repeat 0 means the pattern loops from its first entry while the pad is held.
        assertEquals(0, vibrator.getRepeat());
        // The pattern starts with a 0 ms wait, then alternates on and off times.
        assertArrayEquals(new long[] { 0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500, 200, 200, 200, 200, 200, 1000 }, vibrator.getPattern());
        assertTrue(shows(activity.backgroundView, activity.bgPressedName));
        // At 950 ms the scan is still running: the scan sound plays, progress shows frame 08 and
        // the pad image has moved on from pad0.
        idle(950);
        assertTrue(activity.scanSound.isPlaying());
        assertTrue(shows(activity.progressView, "avance08.png"));
        assertFalse(shows(activity.padView, "pad0.png"));

        touchPad(MotionEvent.ACTION_UP);
        assertFalse(vibrator.isVibrating());
        assertFalse(activity.scanSound.isPlaying());
        assertTrue(shows(activity.padView, "pad0.png"));
        assertTrue(shows(activity.progressView, "avance00.png"));
        assertTrue(shows(activity.backgroundView, activity.bgNormalName));
        // Waiting past a full scan after letting go shows no tick is left pending: the scan sound
        // is rewound and no result opens.
        idle(3000);
        assertEquals(0, activity.scanSound.getCurrentPosition());
        assertFalse(activity.resultDialog.isShowing());
    }

    @Test
    public void resultShowsTheNextJokeInOrder() {
        // Puts joke 0 at the position about to be used; in these tests joke 0 gives a small
        // result, 1 big and 2 normal.
        activity.jokeOrder.set(activity.nextJoke, 0);
        int cm = scanToResult(false);
        assertResult(cm, R.string.pequena, 0, 12, "progresoplatano02.png");
        assertEquals("Your banana is small but cheerful.", text(R.id.txtChiste));
        assertFalse(shadowOf(activity.vibrator).isVibrating());
        // The index moved from 0 to 1 and was saved under "siguienteChiste".
        assertEquals(1, prefs().getInt("siguienteChiste", -1));
    }

    @Test
    public void eachMarkHasItsSizeRangeLabelAndBanana() {
        // A fresh start has nextJoke 0, so the two scans below show jokes 1 and then 2.
        activity.jokeOrder.set(0, 1);
        activity.jokeOrder.set(1, 2);
        assertResult(scanToResult(false), R.string.grande, 20, 34, "progresoplatano08.png");
        assertEquals("Big banana! Mind the door.", text(R.id.txtChiste));
        // Accepting closes the result dialog, so the next scan can open it again.
        accept();
        assertResult(scanToResult(false), R.string.normal, 13, 19, "progresoplatano05.png");
    }

    @Test
    public void afterTheLastJokeANewOrderIsShuffledAndSaved() {
        // Makes this scan use the last position; afterwards the index wraps to 0 and a new shuffle
        // is saved.
        activity.nextJoke = activity.maxJokes;
        scanToResult(false);
        assertEquals(0, activity.nextJoke);
        assertEquals(0, prefs().getInt("siguienteChiste", -1));
        // The saved maximum is the highest index, 32, not the count 33.
        assertEquals(32, prefs().getInt("prefsMaxChistes", -1));
        List<Integer> saved = new ArrayList<>();
        for (int i = 0; i <= 32; i++) {
            // Keys are zero-padded to three digits, so position 5 is "listaChistes005".
            saved.add(prefs().getInt(String.format("listaChistes%03d", i), -1));
        }
        assertEquals(activity.jokeOrder, saved);
        assertHoldsEachOnce(saved, 32);
    }

    @Test
    public void volumeKeyForcesBigThenTouchForcesSmallEachWithOneSize() {
        int big = scanToResult(true);
        assertResult(big, R.string.grande, 20, 34, "progresoplatano08.png");
        // Volume down on the open result dialog must be handled, the dialog returning true.
        assertTrue(activity.resultDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        accept();
        int small = scanToResult(false);
        assertResult(small, R.string.pequena, 0, 12, "progresoplatano02.png");
        accept();
        // Forced scans repeat the same centimetres each time.
        assertEquals(big, scanToResult(true));
        accept();
        assertEquals(small, scanToResult(false));
        // Forced results leave nextJoke at 0, so they use up no jokes.
        assertEquals(0, activity.nextJoke);
    }

    @Test
    public void everySecondAcceptShowsTheFullscreenAd() {
        for (int accepted = 1; accepted <= 4; accepted++) {
            scanToResult(false);
            accept();
            assertFalse(activity.resultDialog.isShowing());
            assertFalse(activity.pressed);
            // Integer division: accepts 1 to 4 must have shown 0, 1, 1, 2 ads; loads start at 1
            // from onCreate and grow by one for each ad shown.
            assertEquals(accepted / 2, logs("RevMobStandIn", "fullscreen shown"));
            assertEquals(1 + accepted / 2, logs("RevMobStandIn", "fullscreen loaded"));
        }
    }

    @Test
    public void sharingTheResultSavesAFramedCaptureAndSharesIt() throws Exception {
        // Without this state the share click only toasts, as the test without storage shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        scanToResult(false);
        String result = text(R.id.txtResultado);
        List<String> shown = new ArrayList<>();
        ((TextView) activity.resultDialog.findViewById(R.id.txtResultado)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        // Runs twice: a name gives "Ann: " before the result during the capture, while an empty
        // name sets the text unchanged.
        for (String name : new String[] { "Ann", "" }) {
            activity.resultDialog.findViewById(R.id.btnCompartir).performClick();
            assertEquals(View.GONE, activity.resultDialog.findViewById(R.id.btnCompartir).getVisibility());
            assertEquals(View.GONE, activity.resultDialog.findViewById(R.id.btnAceptar).getVisibility());
            assertTrue(activity.nameDialog.isShowing());
            idle(100);
            ((EditText) activity.nameDialog.findViewById(R.id.txtNombre)).setText(name);
            activity.nameDialog.findViewById(R.id.btnNombreContinuar).performClick();

            // The capture must be the only file in that folder, named by eight digits, an
            // underscore and six digits.
            File[] saved = new File(Environment.getExternalStorageDirectory(), "PollometroSperman").listFiles();
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
            Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
            Bitmap frame = (Bitmap) new BitmapCache().loadBitmap(activity, activity.bgMessageName, activity.memoryClass).get();
            // The capture has the frame image's width yet differs from the bare frame.
            assertEquals(frame.getWidth(), png.getWidth());
            assertFalse(png.sameAs(frame));
            // The share goes through a chooser, whose EXTRA_INTENT holds the send intent with the
            // file's URI.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(result, text(R.id.txtResultado));
            assertEquals(View.VISIBLE, activity.resultDialog.findViewById(R.id.btnCompartir).getVisibility());
            assertEquals(View.VISIBLE, activity.resultDialog.findViewById(R.id.btnAceptar).getVisibility());
            assertFalse(activity.nameDialog.isShowing());
            // Deleted so the second pass again finds exactly one file.
            saved[0].delete();
        }
        assertEquals(List.of("Ann: " + result, result, result), shown);
    }

    @Test
    public void sharingTheResultWithoutStorageShowsNoSd() {
        scanToResult(false);
        // No storage state is set here, and under Robolectric's default the click finds none
        // mounted.
        activity.resultDialog.findViewById(R.id.btnCompartir).performClick();
        assertEquals(activity.getString(R.string.noSD), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.resultDialog.findViewById(R.id.btnCompartir).getVisibility());
        assertFalse(activity.nameDialog.isShowing());
    }

    @Test
    public void shareButtonSharesTheStoreLink() {
        click(R.id.btnMensajeInicial);
        click(R.id.botonSharethis);
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The app name, a newline, then the same store link the rate button opens.
        assertEquals("Banana Scanner\nAndroid: https://play.google.com/store/apps/details?id=com.mibenor.dicksizeprank",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateProAndMoreOpenTheirStorePages() {
        click(R.id.btnMensajeInicial);
        String store = "https://play.google.com/store/apps/";
        int[] buttons = { R.id.botonRate, R.id.botonVPro, R.id.botonMore };
        // The pro link is the rate link with "pro" appended; the last opens the developer's page.
        String[] links = { "details?id=com.mibenor.dicksizeprank", "details?id=com.mibenor.dicksizeprankpro", "developer?id=Mibenor" };
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(store + links[i], view.getDataString());
        }
    }

    @Test
    public void leavingSavesTheOrderAndComingBackGoesOn() {
        scanToResult(false);
        accept();
        // Holding the pad here means pause has to stop a vibration that is running mid-scan.
        touchPad(MotionEvent.ACTION_DOWN);
        controller.pause();
        assertFalse(shadowOf(activity.vibrator).isVibrating());
        touchPad(MotionEvent.ACTION_UP);
        List<Object> order = new ArrayList<>(activity.jokeOrder);
        // Taken before destroy, to check afterwards that destroy recycled it.
        Bitmap pad = ((BitmapDrawable) activity.padView.getDrawable()).getBitmap();
        ViewGroup root = activity.findViewById(R.id.rootActivity);
        List<MediaPlayer> sounds = List.of(activity.scanSound, activity.bigSound, activity.smallSound, activity.normalSound, activity.endSound);
        // Stop and destroy must release all five players, leaving them in END, and empty the root
        // layout.
        controller.stop().destroy();
        assertTrue(pad.isRecycled());
        for (MediaPlayer sound : sounds) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
        assertEquals(0, root.getChildCount());
        // One scan moved the index to 1, and leaving saved it with the order.
        assertEquals(1, prefs().getInt("siguienteChiste", -1));
        assertEquals(32, prefs().getInt("prefsMaxChistes", -1));
        assertEquals(order.get(32), prefs().getInt("listaChistes032", -1));

        // Builds a new activity, which must restore the order and the index from the preferences.
        start();
        assertEquals(order, activity.jokeOrder);
        assertEquals(1, activity.nextJoke);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back finishes the activity and shows the exit ad exactly once.
        assertEquals(1, logs("AppBrainStandIn", "exit ad"));
    }

    @Test
    @Config(qualifiers = "it-rES")
    public void anotherLanguageGetsANewOrderOfItsSizeAndSpainItsBackground() {
        // The default activity is destroyed first, so the values written next are read only by the
        // new one.
        controller.pause().stop().destroy();
        // A saved maximum of 32 does not match this language's 20, so the saved index 5 is dropped
        // and a new order of 21 jokes is shuffled; commit() writes before start() reads.
        prefs().edit().putInt("siguienteChiste", 5).putInt("prefsMaxChistes", 32).commit();
        start();
        assertEquals(0, activity.nextJoke);
        assertHoldsEachOnce(activity.jokeOrder, 20);
        // The Spanish region gets the background without the _en suffix.
        assertTrue(shows(activity.backgroundView, "fondoa.jpg"));
    }

    @Test
    public void bitmapsDecodeAtHalfSizeOnSmallHeapsAndMissingAssetsGiveNull() {
        BitmapCache cache = new BitmapCache();
        // Memory class 17 decodes at full size and 16 halves both sides, so a 480-pixel-wide image
        // would come out 240 wide.
        Bitmap full = (Bitmap) cache.loadBitmap(activity, "fondoa.jpg", 17).get();
        Bitmap half = (Bitmap) cache.loadBitmap(activity, "fondoa.jpg", 16).get();
        assertEquals(full.getWidth() / 2, half.getWidth());
        assertEquals(full.getHeight() / 2, half.getHeight());
        // A missing asset makes loadBitmap itself return null, not a reference holding null.
        assertNull(cache.loadBitmap(activity, "missing.png", 17));
    }
}
