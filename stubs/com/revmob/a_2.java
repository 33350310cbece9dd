// Stand-in for the RevMob ad SDK's session class: it serves no ads and only logs what it is asked.
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.fullscreen.d;

public class a_2 {

    public static final String TAG = "RevMobStandIn";

    /** Starts the ad session for the app. */
    public static a_2 a(Activity activity) {
        Log.i(TAG, "session started for " + activity.getLocalClassName());
        return new a_2();
    }

    /** Loads a fullscreen ad; its listener may be null. */
    public d a(Activity activity, b_2 listener) {
        Log.i(TAG, "fullscreen loaded");
        return new d();
    }
}
