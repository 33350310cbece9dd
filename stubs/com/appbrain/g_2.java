// Stand-in for the AppBrain ad SDK's banner view: a plain labelled strip, no ad is fetched.
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class g_2 extends TextView {

    public g_2(Context context) {
        super(context);
        setText("Ad banner");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        Log.i(e_2.TAG, "banner created");
    }
}
