/*
 * Opens the URL given in the launching intent in a WebView and reports through BoolCallbackHolder
 * whether the page announced a matching description. Page script calls showDescription on the
 * registered bridge, which compares the string with a fixed value, records the outcome in
 * hasDescription and notifies the listener with it. onPause sends false while no match is
 * recorded. After each page finishes, another decoded URL is loaded into the view. Links stay
 * inside the WebView only when their host equals the host of the starting URL.
 */
package com.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import sdk.bridge.BoolCallbackHolder;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class WebPageActivity extends AppCompatActivity {
	// widget
	public WebView webView;

	// values
	public String title = StringDecoder2.decode(new byte[] { }, 163);
	public String url;
	/**
	 * Set by the bridge and cleared in onCreate; onPause reads it to decide whether to send a
	 * false result.
	 */
	public boolean hasDescription = false;

	// bridge
	public final class DescriptionBridge {
		@JavascriptInterface
		public void showDescription(String description) {
			AppLog.logDebugMessage(title, StringDecoder2.decode(new byte[] { }, 117) + url + StringDecoder2.decode(new byte[] { }, 254) + description);
			if (description.equals(StringDecoder2.decode(new byte[] { }, 47))) {
				hasDescription = true;
				BoolCallbackHolder.getInstance().notifyListener(true);
			} else {
				hasDescription = false;
				BoolCallbackHolder.getInstance().notifyListener(false);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void setupWebView() {
		// File access stays on, but file URLs cannot reach other files or origins, mixed HTTP
		// content is always blocked, and Safe Browsing is enabled from API 26.
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only the annotated showDescription method can be called from page script, under the name
		// passed here.
		webView.addJavascriptInterface(new DescriptionBridge(), StringDecoder.decode(new byte[] { }, 180));
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			webSettings.setSafeBrowsingEnabled(true);
		}
		if (url != null) {
			webView.loadUrl(url);
		} else {
			if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[] { }, 141))) {
				Toast.makeText(WebPageActivity.this, StringDecoder2.decode(new byte[] { }, 68), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(WebPageActivity.this, StringDecoder.decode(new byte[] { }, 167), Toast.LENGTH_SHORT).show();
			}
			// finish() only schedules closing, so the page client below is still installed when no
			// URL was given.
			finish();
		}
        webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished page, including pages reached through links.
				view.loadUrl(StringDecoder.decode(new byte[] { }, 138));
				super.onPageFinished(view, url);
			}
		
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}
		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// only the page's own site runs beside the bridge; a link to another site opens outside
				Uri target = Uri.parse(url);
				// The parameter shadows the field, so the starting URL is reached through
				// WebPageActivity.this; TextUtils.equals also treats two null hosts as equal.
				if (TextUtils.equals(target.getHost(), Uri.parse(WebPageActivity.this.url).getHost())) {
					view.loadUrl(url);
				} else {
					// A link to another host goes to whatever app handles ACTION_VIEW, and is
					// dropped without notice when none exists.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (ActivityNotFoundException e) {
					}
				}
				// Returning true in both branches means the WebView never follows a link on its
				// own.
				return true;
			}
		});
	}

	public final void findViews() {
		webView = (WebView) findViewById(2131296645);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492898);
		findViews();
		url = getIntent().getStringExtra(StringDecoder.decode(new byte[] { }, 105));
		setupWebView();
		// Cleared after setupWebView has started the load; only a later showDescription call sets
		// it again.
		hasDescription = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!hasDescription) {
			BoolCallbackHolder.getInstance().notifyListener(false);
		}
	}
}
