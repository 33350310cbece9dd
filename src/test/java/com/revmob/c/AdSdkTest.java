/*
 * Checks the ad SDK classes q and t the way their callers use them. For q, a(activity, url) is
 * expected to copy the URL into the cache folder in the background, then start a player kept in b
 * that ends in END on completion, and to log one error for a file it cannot fetch. For t, page
 * events are expected to reach a u and errors a message listener, with nothing called when either
 * is null. Downloads report back through the main looper, so the audio tests poll it with
 * idleUntil.
 */
package com.revmob.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.mibenor.dicksizeprank.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The two ad SDK classes of the first commit, used as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /** Runs the main looper until the download's result has come back, or ten seconds pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A thousand rounds of 10 ms come to about ten seconds; the loop stops as soon as done
        // holds and ends silently on timeout, leaving the assertions to fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Runs the main-looper tasks the background download has posted by now; the sleep
            // gives that thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void audioIsFetchedThenPlayedAndReleasedAtItsEnd() throws Exception {
        // Without media info the player could not prepare the downloaded file.
        Launcher.hostPlaysSounds();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bytes only begin like a WAV header; playback in the test depends on the media info
        // provider, not on this data.
        byte[] tone = { 'R', 'I', 'F', 'F', 1, 2, 3 };
        File source = File.createTempFile("tone", ".wav");
        Files.write(source.toPath(), tone);

        q player = new q();
        // A file URI, so the download reads from local disk.
        player.a(activity, source.toURI().toString());
        idleUntil(() -> player.b != null);
        // The copy must sit in the cache folder under the source file's own name, byte for byte.
        assertArrayEquals(tone, Files.readAllBytes(new File(activity.getCacheDir(), source.getName()).toPath()));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.b).getState());
        // Firing the completion listener must release the player, moving it to END.
        shadowOf(player.b).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.b).getState());
    }

    @Test
    public void missingOrUnfetchableAudioPlaysNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        q player = new q();
        // Null, empty and a file that does not exist: the test expects one error log in all, so
        // only the last may reach a download.
        player.a(activity, null);
        player.a(activity, "");
        player.a(activity, new File(activity.getCacheDir(), "none/gone.wav").toURI().toString());
        idleUntil(() -> !ShadowLog.getLogsForTag("RevMob").isEmpty());
        // One more idle lets any late callback run before b is checked to be still unset.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("RevMob").size());
        assertNull(player.b);
    }

    @Test
    public void webClientHandsPageEventsAndErrorsToItsListeners() {
        WebView view = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> seen = new ArrayList<>();
        u pages = new u() {
            public boolean a(WebView v, String url) {
                seen.add("load " + url);
                return true;
            }

            public void b(WebView v, String url) {
                seen.add("finished " + url);
            }
        };
        // The error listener is a one-method lambda; the page listener is the u above.
        t client = new t(message -> seen.add("error " + message), pages);
        client.onPageFinished(view, "a");
        assertTrue(client.shouldOverrideUrlLoading(view, "b"));
        client.onReceivedError(view, -2, "failed", "c");
        // The error reaches the listener as a fixed message, not as the WebView's description
        // "failed".
        assertEquals(List.of("finished a", "load b", "error Content was not loaded"), seen);

        // With both listeners null, the callbacks must neither throw nor call anything, and
        // shouldOverrideUrlLoading returns false.
        t bare = new t(null, null);
        bare.onPageFinished(view, "a");
        assertFalse(bare.shouldOverrideUrlLoading(view, "b"));
        bare.onReceivedError(view, -2, "failed", "c");
        // The bare client added nothing to the list.
        assertEquals(3, seen.size());
    }
}
