/*
 * Forwards WebView events to two optional listeners: finished pages and URL loads go to
 * pageListener, and load errors go to adErrorListener with a fixed message. Either listener may be
 * null, and the corresponding event then takes the default WebViewClient behaviour or is dropped.
 */
package com.revmob.c;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.revmob.b_2;

public class t extends WebViewClient {
    
    private b_2 adErrorListener;
    private u pageListener;
    
    public t(b_2 adErrorListener, u pageListener) {
        this.adErrorListener = adErrorListener;
        this.pageListener = pageListener;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        // With no pageListener, finished pages are ignored.
        if(pageListener != null) {
            pageListener.b(view, url);
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if(adErrorListener != null) {
            // The WebView's error code, description and failing URL are not passed on; the
            // listener always gets the same text.
            adErrorListener.b("Content was not loaded");
        }
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(pageListener != null) {
            // pageListener's answer is returned as is: true keeps the WebView from loading the URL
            // itself.
            return pageListener.a(view, url);    
        } else { // process url with system default implementation
            // The default WebViewClient returns false, letting the WebView load the URL.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    
}
