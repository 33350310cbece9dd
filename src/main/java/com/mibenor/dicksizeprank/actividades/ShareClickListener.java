/*
 * Shares a plain-text invitation made of the app name and a store link for this app's package
 * through the system chooser.
 */
package com.mibenor.dicksizeprank.actividades;

import android.content.Intent;
import android.view.View;

import com.mibenor.dicksizeprank.R;

class ShareClickListener implements View.OnClickListener {

    final StartActivity activity;

    ShareClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String shareBody = activity.getResources().getString(R.string.app_name);
        // Appending getPackageName to the store details query points the link at this app's own
        // listing, whatever package it is built under.
        shareBody = shareBody + "\nAndroid: " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String chooserTitle = "Share with...";
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // createChooser always shows a picker, even if the user has set a default target for text
        // shares.
        activity.startActivity(Intent.createChooser(sharingIntent, chooserTitle));
    }

}
