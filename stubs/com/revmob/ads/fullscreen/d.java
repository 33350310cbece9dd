// Stand-in for the RevMob ad SDK's fullscreen ad: showing it only logs.
package com.revmob.ads.fullscreen;

import android.util.Log;

import com.revmob.a_2;

public class d {

    /** Shows the ad. */
    public void a() {
        Log.i(a_2.TAG, "fullscreen shown");
    }
}
