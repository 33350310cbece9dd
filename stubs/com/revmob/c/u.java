// Stand-in for the RevMob ad SDK's page listener interface, which t hands page events to.
package com.revmob.c;

import android.webkit.WebView;

public interface u {

    /** Whether the listener takes over loading the URL. */
    boolean a(WebView view, String url);

    /** The page at the URL has finished loading. */
    void b(WebView view, String url);
}
