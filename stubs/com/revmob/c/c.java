// Stand-in for the RevMob ad SDK's downloader: fetches a URL into the app's cache folder in the
// background, then hands the saved path to its listener.
package com.revmob.c;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class c extends AsyncTask<Void, Void, Boolean> {

    private final String url;
    private final File file;
    private final b listener;
    private boolean saved;

    public c(Activity activity, String url, String fileName, b listener) {
        this.url = url;
        this.file = new File(activity.getCacheDir(), fileName);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
            return true;
        } catch (Exception e) {
            m.a(e.toString());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        saved = result;
        listener.a(file.getAbsolutePath());
    }

    /** The file the URL is saved to. */
    public File a() {
        return file;
    }

    /** Whether the file was saved. */
    public boolean b() {
        return saved;
    }
}
