package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the landing-page library's JavaScript callee (outside code that can't be had): a landing page's
 * calls into the app. The library's own download of a page's app is not rebuilt.
 */
public class LPJsCallee {
    public final Context context;
    public final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void downloadStart(String url) {
    }
}
