package com.revmob.c;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.revmob.b_2;

/**
 * Routes page events to the u listener and load errors to the b_2 listener; either listener may be
 * null.
 */
public class t extends WebViewClient {
    
    private b_2 a;
    private u b;
    
    public t(b_2 adErrorListener, u pageListener) {
        this.a = adErrorListener;
        this.b = pageListener;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        if(b != null) {
            b.b(view, url);
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if(a != null) {
            a.b("Content was not loaded");
        }
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no u listener, the default WebViewClient behaviour decides URL loading.
        if(b != null) {
            return b.a(view, url);    
        } else { // process url with system default implementation
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    
}
