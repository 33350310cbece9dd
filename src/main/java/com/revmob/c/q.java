package com.revmob.c;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class q implements b {

	private c a;
	MediaPlayer b;
	
	/**
	 * Null or empty URLs are ignored; the file name is the text after the last '/', or the whole
	 * URL when there is no slash.
	 */
	private void b(Activity activity, String audioUrl) {
		if(audioUrl != null && audioUrl.length() > 0) {
			String filename = audioUrl.substring(audioUrl.lastIndexOf('/') + 1);
			a = new c(activity, audioUrl, filename, this);
			a.execute();
		}
	}
	
	public void a(Activity activity, String urlAudio) {
		b(activity, urlAudio);
	}
	
	@Override
	public void a(String savedTo) {
	    // Playback begins only when a.b() is true, and plays the file from a.a() through its
	    // descriptor; prepare() must finish before start().
	    if (a.b()) {
	        b = new MediaPlayer();
            File file = a.a();
            b.setOnCompletionListener(new r(this));
            try (FileInputStream fis = new FileInputStream(file)) {
				b.setDataSource(fis.getFD());
                b.prepare();
                b.start();
            } catch (IOException e) {
                m.a(e.toString());
                b.release();
            }
	    }
	}
}
