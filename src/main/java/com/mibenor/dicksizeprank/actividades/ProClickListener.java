/*
 * Reuses the parent's details link and appends "pro", so a package "com.example.app" gives a link
 * ending "id=com.example.apppro".
 */
package com.mibenor.dicksizeprank.actividades;

/**
 * Opens the Play Store page of the pro edition, whose package name ends in "pro".
 */
class ProClickListener extends RateClickListener {

    ProClickListener(StartActivity activity) {
        super(activity);
    }

    @Override
    String link() {
        return super.link() + "pro";
    }

}
