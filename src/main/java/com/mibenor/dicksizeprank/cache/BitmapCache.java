/*
 * Decodes images from the app's assets and records each one under its file name as a weak
 * reference, so recycleAll can later recycle those still alive. Every call decodes afresh, and
 * only recycleAll reads the map. Callers receive a new WeakReference to the decoded bitmap, or
 * null on failure.
 */
package com.mibenor.dicksizeprank.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BitmapCache {
	
	private HashMap cachedBitmaps;

	public WeakReference loadBitmap(Context ctx, String strFilename, int mMemoryClass) {
		WeakReference bitmapToReturn = null;
		try {
			InputStream stream;
			BufferedInputStream bufferedStream;
			AssetManager assetManager;

			if (cachedBitmaps == null) {
				cachedBitmaps = new HashMap();
			}

			assetManager = ctx.getResources().getAssets();
			stream = assetManager.open(strFilename);
			bufferedStream = new BufferedInputStream(stream);

			// low memory class: decode at half resolution
			if (mMemoryClass > 0 && mMemoryClass <= 16) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 halves each dimension and quarters the memory: an 800x480
				// image decodes to 400x240.
				options.inSampleSize = 2;

				bitmapToReturn = new WeakReference(BitmapFactory.decodeStream(bufferedStream, null, options));
			} else {
				bitmapToReturn = new WeakReference(BitmapFactory.decodeStream(bufferedStream));
			}

			// Loading the same name again overwrites its entry, so only the latest bitmap for each
			// name is tracked.
			cachedBitmaps.put(strFilename, bitmapToReturn);
			bufferedStream.close();
			// Nothing here holds the bitmap strongly, so callers call get() at once and keep the
			// bitmap alive by setting it on a view.
			return new WeakReference(bitmapToReturn.get());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing asset or an unreadable stream, is printed and yields
			// null instead of a reference.
			return null;
		}
	}

	public void recycleAll() {
		// Entries whose bitmap has already been collected are skipped, and the map is emptied
		// afterwards.
		for (Map.Entry entry : (Set<Map.Entry>) cachedBitmaps.entrySet()) {
			if (((WeakReference) cachedBitmaps.get(entry.getKey())).get() != null) {
				((Bitmap) ((WeakReference) cachedBitmaps.get(entry.getKey())).get()).recycle();
			}
		}
		cachedBitmaps.clear();
	}
}
