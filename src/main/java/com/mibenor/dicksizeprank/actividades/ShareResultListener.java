/*
 * Builds and shares a branded screenshot of the result screen when the name dialog's continue
 * button is clicked. It prefixes the result text with the typed name, captures captureView's root
 * view, scales the capture so its shorter side is MINIMUM_HEIGHT_SHARE, centres it on a mutable
 * copy of the message background, writes that as a timestamped PNG on external storage and offers
 * it through a share chooser. Afterwards it restores the result text, shows the result dialog's
 * buttons, clears captureView and cancels the name dialog, so captureView must be set before each
 * click.
 */
package com.mibenor.dicksizeprank.actividades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibenor.dicksizeprank.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class ShareResultListener implements View.OnClickListener {

    final NameDialogShowListener nameDialogListener;

    ShareResultListener(NameDialogShowListener nameDialogListener) {
        this.nameDialogListener = nameDialogListener;
    }

    @Override
    public void onClick(View v) {
        // resultText keeps the unprefixed text so it can be put back once the capture is taken.
        String userName = ((EditText) nameDialogListener.activity.nameDialog.findViewById(R.id.txtNombre)).getText().toString();
        String resultText = ((TextView) nameDialogListener.activity.captureView.getRootView().findViewById(R.id.txtResultado)).getText().toString();
        // An empty name leaves the text unchanged, so the capture shows only the result.
        if (!userName.isEmpty()) {
            ((TextView) nameDialogListener.activity.captureView.getRootView().findViewById(R.id.txtResultado)).setText(userName + ": " + resultText);
        }
        // The file name has one-second resolution, so two shares within the same second write to
        // the same path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String strPhotoName = sdf.format(date) + ".png";
        File pictureDir = new File(Environment.getExternalStorageDirectory() + "/PollometroSperman");
        // The mkdirs result is not checked; if the folder cannot be made, opening the stream below
        // fails and the catch swallows it.
        pictureDir.mkdirs();
        View v1 = nameDialogListener.activity.captureView.getRootView();
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache();
        // createBitmap copies the drawing cache, because turning the cache off on the next line
        // lets the view drop its cached bitmap.
        Bitmap bitmapScreenshot = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);
        int w = bitmapScreenshot.getWidth();
        int h = bitmapScreenshot.getHeight();
        int newWidth = 0;
        int newHeight = 0;
        // Example: a 480x800 capture with MINIMUM_HEIGHT_SHARE 340 gives width 340 and height
        // 340*800/480 = 566, integer division truncating; multiplying before dividing keeps that
        // precision.
        if (w < h) {
            newWidth = nameDialogListener.activity.MINIMUM_HEIGHT_SHARE;
            newHeight = nameDialogListener.activity.MINIMUM_HEIGHT_SHARE * h / w;
        } else {
            if (w > h) {
                newHeight = nameDialogListener.activity.MINIMUM_HEIGHT_SHARE;
                newWidth = nameDialogListener.activity.MINIMUM_HEIGHT_SHARE * w / h;
            } else {
                if (w == h) {
                    newHeight = nameDialogListener.activity.MINIMUM_HEIGHT_SHARE;
                    newWidth = nameDialogListener.activity.MINIMUM_HEIGHT_SHARE;
                }
            }
        }
        Bitmap newScreenshot = Bitmap.createScaledBitmap(bitmapScreenshot, newWidth, newHeight, true);
        // copy with mutable true gives a drawable target distinct from the cached background, so
        // drawing on it never alters the cached bitmap.
        Bitmap messageBackground = ((Bitmap) nameDialogListener.activity.bitmapCache.loadBitmap(nameDialogListener.activity, nameDialogListener.activity.bgMessageName, nameDialogListener.activity.memoryClass).get()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas screenshotCanvas = new Canvas(messageBackground);
        // These offsets centre the scaled capture; if it is larger than the background they go
        // negative and the overflow is cropped.
        int scrcenterX = (messageBackground.getWidth() - newScreenshot.getWidth()) / 2;
        int scrcenterY = (messageBackground.getHeight() - newScreenshot.getHeight()) / 2;
        screenshotCanvas.drawBitmap(newScreenshot, scrcenterX, scrcenterY, null);
        // Any failure while writing the file or launching the chooser is swallowed, and the
        // restoring steps below still run.
        try {
            File imagePNG = new File(pictureDir.getAbsolutePath(), strPhotoName);
            try (FileOutputStream fos = new FileOutputStream(imagePNG)) {
                messageBackground.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            Uri pictureUri = Uri.fromFile(imagePNG);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, pictureUri);
            nameDialogListener.activity.startActivity(Intent.createChooser(intent, "Share with..."));
        } catch (Exception error) {
            // ignored
        }
        // Both result dialog buttons are made visible whether or not the share succeeded.
        nameDialogListener.activity.resultDialog.findViewById(R.id.btnCompartir).setVisibility(View.VISIBLE);
        nameDialogListener.activity.resultDialog.findViewById(R.id.btnAceptar).setVisibility(View.VISIBLE);

        ((TextView) nameDialogListener.activity.captureView.getRootView().findViewById(R.id.txtResultado)).setText(resultText);
        // captureView is cleared after its last use here and must be assigned again before this
        // listener runs another time.
        nameDialogListener.activity.captureView = null;
        // Only the scaled and composed bitmaps are recycled; the cached background is untouched
        // because messageBackground is a copy.
        newScreenshot.recycle();
        messageBackground.recycle();
        // cancel closes the dialog in code; setCancelable(false) in onCreate blocks only the back
        // key and outside touches.
        nameDialogListener.activity.nameDialog.cancel();
    }

}
