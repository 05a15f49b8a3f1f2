package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

/** Stand-in for the landing-page library's web screen (outside code that can't be had): an empty activity. */
public class WebViewActivity extends Activity {
}
