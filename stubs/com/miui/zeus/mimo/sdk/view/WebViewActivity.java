package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.exposure.landing.LandingPageJsCallee;
import app.common.AdInfoCache;

/** Stand-in for the ad SDK's in-app web screen (outside code that can't be had): shows the landing page of the ad whose id it is given;
 * the page's downloads go to the page's JavaScript callee (ad.exposure.landing.LandingPageJsCallee). */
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
                // a download that the page starts goes to the page's callee, which keeps the ad for its install
                final LandingPageJsCallee callee = new LandingPageJsCallee(this, webView, info);
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String disposition, String mimeType, long length) {
                        callee.downloadStart(url);
                    }
                });
                webView.loadUrl(info.getLandingPageUrl());
            }
        }
    }
}
