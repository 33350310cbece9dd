// Stand-in for the AppBrain ad SDK's entry class: it serves no ads and only logs what it is asked.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class e_2 {

    static final String TAG = "AppBrainStandIn";
    private static final e_2 instance = new e_2();

    /** Sets the SDK up for the app. */
    public static void a(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    /** The object that shows the exit ad. */
    public static e_2 a() {
        return instance;
    }

    /** Shows the exit ad as the activity leaves. */
    public void b(Activity activity) {
        Log.i(TAG, "exit ad for " + activity.getLocalClassName());
    }
}
