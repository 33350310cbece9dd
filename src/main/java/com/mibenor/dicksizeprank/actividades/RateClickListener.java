/*
 * Builds a store link and, on click, starts a view intent for it. The subclasses override only
 * link(), so the intent step and the held activity are shared by all three buttons.
 */
package com.mibenor.dicksizeprank.actividades;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's own Play Store page, to rate it; ProClickListener and MoreClickListener open
 * other store pages the same way.
 */
class RateClickListener implements View.OnClickListener {

    /**
     * Used both to read the package name and to start the intent.
     */
    final StartActivity activity;

    RateClickListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * The store page this button opens, in the link form ShareClickListener shares.
     */
    String link() {
        // Built from the running package name, so a build under another package links to that
        // package's own page.
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    @Override
    public void onClick(View v) {
        // ACTION_VIEW with an https URI lets the system choose the handler, such as the store app
        // or a browser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link())));
    }

}
