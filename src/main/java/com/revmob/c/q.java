/*
 * Passes an audio URL and its last path segment to a new c, runs it with this object as the
 * callback, and plays a file when the callback a(String) arrives. Playback uses a fresh
 * MediaPlayer whose completion listener is an r built on this object.
 */
package com.revmob.c;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class q implements b {

	private c downloader;
	MediaPlayer b;
	
	private void download(Activity activity, String audioUrl) {
		// A null or empty URL does nothing, so no callback follows.
		if(audioUrl != null && audioUrl.length() > 0) {
			// Example: a URL ending in "/clip.mp3" gives "clip.mp3"; a URL without '/' gives the
			// whole string, since lastIndexOf returns -1.
			String filename = audioUrl.substring(audioUrl.lastIndexOf('/') + 1);
			downloader = new c(activity, audioUrl, filename, this);
			downloader.execute();
		}
	}
	
	public void a(Activity activity, String urlAudio) {
		download(activity, urlAudio);
	}
	
	@Override
	public void a(String savedTo) {
	    // Playback begins only when downloader.b() is true, and plays the file from downloader.a()
	    // through its descriptor; prepare() must finish before start().
	    if (downloader.b()) {
	        // A new player is made on each callback, and the field keeps only the latest one.
	        b = new MediaPlayer();
            File file = downloader.a();
            b.setOnCompletionListener(new r(this));
            try (FileInputStream fis = new FileInputStream(file)) {
				b.setDataSource(fis.getFD());
                b.prepare();
                b.start();
            } catch (IOException e) {
                // On an I/O failure the message goes to m.a and the player is released, while the
                // field b still refers to the released player.
                m.a(e.toString());
                b.release();
            }
	    }
	}
}
