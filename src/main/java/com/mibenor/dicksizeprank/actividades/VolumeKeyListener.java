/*
 * Consumes the volume up and down keys, both press and release, while the result dialog has focus,
 * so they neither change the volume nor pass on; every other key is left unhandled.
 */
package com.mibenor.dicksizeprank.actividades;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VolumeKeyListener implements DialogInterface.OnKeyListener {

    final StartActivity activity;

    VolumeKeyListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
    }

}
