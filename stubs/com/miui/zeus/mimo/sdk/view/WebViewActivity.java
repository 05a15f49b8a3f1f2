package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.common.AdInfoCache;

/** Stand-in for the ad SDK's in-app web screen (outside code that can't be had): shows the landing page of the ad whose id it is given. */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object id = extras.get(key);
            BaseAdInfo info = id instanceof Long ? AdInfoCache.getAdInfo((Long) id) : null;
            if (info != null) {
                webView.loadUrl(info.getLandingPageUrl());
            }
        }
    }
}
