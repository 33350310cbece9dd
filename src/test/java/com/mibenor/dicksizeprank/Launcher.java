/*
 * Launches StartActivity through Robolectric's full setup (create, start, resume), draws the
 * window's decor view into an ARGB bitmap and writes it as a PNG under target. hostPlaysSounds is
 * shared: the other tests call it before building the activity, so the MediaPlayers the activity
 * opens can be prepared.
 */
package com.mibenor.dicksizeprank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mibenor.dicksizeprank.actividades.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, and writes what the screen shows to
 * target/start-screen.png. Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** The host's part: every sound the app opens gets media info, as a device would read it. */
    public static void hostPlaysSounds() {
        // Robolectric's media player needs media info for each data source; here every source gets
        // a 250 ms duration and no preparation delay, so sounds prepare and run in simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    @Test
    public void start() throws Exception {
        hostPlaysSounds();
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup() has laid it out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path resolves against the working directory, so the target folder must
        // already exist, as it does in a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartActivity started; its screen is in target/start-screen.png");
    }
}
