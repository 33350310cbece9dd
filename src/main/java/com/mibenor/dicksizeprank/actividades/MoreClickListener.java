/*
 * Supplies only a different store link; the click itself runs through RateClickListener's onClick,
 * which opens the result of link().
 */
package com.mibenor.dicksizeprank.actividades;

/**
 * Opens the Play Store list of the maker's other apps.
 */
class MoreClickListener extends RateClickListener {

    MoreClickListener(StartActivity activity) {
        super(activity);
    }

    @Override
    String link() {
        return "https://play.google.com/store/apps/developer?id=Mibenor";
    }

}
