/*
 * Dismisses the intro message and reveals the pad, the progress bar and the four buttons that
 * onCreate made invisible, so the pad can only be pressed after the intro button is tapped.
 */
package com.mibenor.dicksizeprank.actividades;

import android.view.View;

import com.mibenor.dicksizeprank.R;

class RevealClickListener implements View.OnClickListener {

    final StartActivity activity;

    RevealClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.padView.setVisibility(View.VISIBLE);
        activity.progressView.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.botonVPro).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.botonMore).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.botonSharethis).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.botonRate).setVisibility(View.VISIBLE);
        // GONE, unlike INVISIBLE, takes the intro layout out of layout so it no longer occupies
        // space.
        activity.findViewById(R.id.lyMensajeInicial).setVisibility(View.GONE);
    }

}
