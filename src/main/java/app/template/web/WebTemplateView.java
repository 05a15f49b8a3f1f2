/*
 * Frame layout holding one WebView for HTML ad templates. The constructor builds the WebView with
 * JavaScript on, file access and password saving off, no scrollbars and a transparent background,
 * and makes it fill this layout. loadContent installs a fresh JavaScript bridge bound to the
 * current uiListener and then loads the markup, so setTemplateUIControllerAdListener must be
 * called before loadContent for the bridge to use it. On detach the WebView is stopped, paused,
 * destroyed and cleared.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import ad.exposure.AdJsInterface;
import app.ad.sdk.core.impl.template.view.DeeplinkResolver;

/**
 * WebView 广告模板视图
 */
public class WebTemplateView extends EventRecordFrameLayout {

    /**
     * Created in the constructor and set to null in onDetachedFromWindow.
     */
    public WebView webView;

    /**
     * Read only when loadContent builds a bridge, so changing it later does not affect a bridge
     * already added.
     */
    public DeeplinkResolver.TemplateAdCallback uiListener;
    /**
     * A plain WebViewClient makes the WebView load navigations itself instead of passing them to
     * another app.
     */
    public WebViewClient webClient = new WebViewClient();

    public WebTemplateView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The application context keeps the WebView from holding a reference to the hosting
        // context.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(0x00000000);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        addView(this.webView, lp);
    }

    public void loadContent(String content) {
        // Null or empty content is ignored, leaving the current page and bridge untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Removing these names before adding the bridge means repeated loads replace the bridge
        // rather than stacking extra ones.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{},0x32));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{},0x0A));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{},0xF2));
        // A new bridge is built on each call, bound to whatever uiListener is set at that moment.
        AdJsInterface bridge = new AdJsInterface(uiListener);
        webView.addJavascriptInterface(bridge, StringDecoder.decode(new byte[]{},0xE2));
        // With a null base URL and null history URL, the markup is loaded with the given MIME type
        // and encoding strings.
        webView.loadDataWithBaseURL(null, content, StringDecoder.decode(new byte[]{},0x0F), StringDecoder.decode(new byte[]{},0x60), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is taken out of this layout before it is destroyed below.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause(); // this view only: pauseTimers would pause every WebView in the app
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field stops the destroyed instance from being reused and lets it be
            // garbage-collected.
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(DeeplinkResolver.TemplateAdCallback listener) {
        this.uiListener = listener;
    }
}
