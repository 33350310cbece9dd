/*
 * Wires the name dialog's continue button each time that dialog is shown, giving it a
 * ShareResultListener that reaches the activity through this listener's activity field.
 */
package com.mibenor.dicksizeprank.actividades;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.widget.Button;

import com.mibenor.dicksizeprank.R;

class NameDialogShowListener implements DialogInterface.OnShowListener {

    final StartActivity activity;

    NameDialogShowListener(StartActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onShow(DialogInterface dialogInterface) {

        // The lookup runs on show, after onCreate has inflated dlg_name into nameDialog, and each
        // show replaces the button's previous click listener with a new one.
        Button btnAceptar = (Button) activity.nameDialog.findViewById(R.id.btnNombreContinuar);
        btnAceptar.setOnClickListener(new ShareResultListener(this));
    }

}
