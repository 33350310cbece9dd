// Stand-in for the RevMob ad SDK's logger.
package com.revmob.c;

import android.util.Log;

public class m {

    public static void a(String error) {
        Log.e("RevMob", error);
    }
}
