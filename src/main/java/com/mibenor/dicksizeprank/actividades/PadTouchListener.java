/*
 * Turns presses on the pad image into the scanning state shared with StartActivity. It writes the
 * activity's press fields (inputMode, pressed, pressStage, pressPhase), which onKeyDown also
 * changes, and it schedules or removes animationTask on repeatHandler. Down and up must pair,
 * since only the up branch removes the task, cancels vibration and rewinds the scan sound.
 */
package com.mibenor.dicksizeprank.actividades;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pad press handling: down starts animationTask and the repeating vibration and shows the pressed
 * background; up stops both and restores the idle images.
 */
class PadTouchListener implements View.OnTouchListener {

    final StartActivity activity;
    private final long[] vibrationPattern;

    PadTouchListener(StartActivity activity, long[] vibrationPattern) {
        this.activity = activity;
        this.vibrationPattern = vibrationPattern;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts in mode "P" at stage 1, phase 1; onKeyDown may switch the
                // mode to "G" while pressed stays true.
                activity.inputMode = "P";
                activity.pressed = true;
                activity.pressStage = 1;
                activity.pressPhase = 1;
                activity.repeatHandler.post(activity.animationTask);
                // Repeat index 0 loops the whole pattern from its first entry until cancel is
                // called on release or in onPause.
                activity.vibrator.vibrate(vibrationPattern, 0);
                activity.backgroundView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, activity.bgPressedName, activity.memoryClass).get());
                return true;
            case MotionEvent.ACTION_UP:
                // Pausing and seeking to 0 rewinds the looping scan sound, so the next playback
                // begins from its start.
                activity.scanSound.pause();
                activity.scanSound.seekTo(0);
                activity.pressed = false;
                activity.repeatHandler.removeCallbacks(activity.animationTask);
                activity.vibrator.cancel();
                // Progress, pad and background all return to the same idle images onCreate loaded,
                // so a release looks like a fresh start.
                activity.progressView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "avance00.png", activity.memoryClass).get());
                activity.padView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, "pad0.png", activity.memoryClass).get());
                activity.backgroundView.setImageBitmap((Bitmap) activity.bitmapCache.loadBitmap(activity, activity.bgNormalName, activity.memoryClass).get());
                return true;
        }
        // Other actions return false and leave the press state as it is.
        return false;
    }

}
