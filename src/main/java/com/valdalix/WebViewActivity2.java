/*
 * Hosts a web page in a WebView and reports what the page asks for back to the calling activity.
 * onCreate reads the start address and display options from intent extras, configures the WebView
 * and attaches four helpers: WebViewHandler for page lifecycle, errors and link routing;
 * WebChromeHandler for alerts, progress, title and file picking; DownloadHandler, which asks
 * before queueing a download; and JsBridge, whose calls set result codes 2 or 3. The helpers share
 * the loading flag state, the loading and error views, and filePathCallback, which passes from
 * onShowFileChooser to onActivityResult under request code 0x9001. The back key, the close button
 * and goback all go through onBackPressed, which finishes the activity.
 */
package com.valdalix;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import app.bridge.model.PushPayload;
import app.download.worker.WorkCacheManager;
import ads.mediation.util.AppLog;

import java.math.BigDecimal;

/**
 * Activity that shows a web page in an embedded WebView.
 * Handles file choosing, download prompts and a script interface
 * that reports results back to the calling activity.
 */
public class WebViewActivity2 extends Activity {
    
    /**
     * WebViewHandler's error callbacks also load pages into this field directly.
     */
    public WebView webView;
    /**
     * Null-checked at every use because findViewById returns null when the layout lacks the view.
     */
    public View loadingView = null;
    /**
     * Shown after a main-frame load failure and hidden on page start, on link clicks and on retry.
     * onPageStarted and shouldOverrideUrlLoading use it without a null check, so the layout must
     * contain it.
     */
    public RelativeLayout errorLayout;
    /**
     * Tapping this view retries the start address; see the listener set in onCreate.
     */
    public TextView titleText;
    /**
     * The WebView callback for a pending file request. onShowFileChooser sets it, and
     * onActivityResult delivers a value and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    
    // Loading state
    public int state = 0; // 0: Loading, 1: Failed
    /**
     * Holds the latest load percentage (0 to 100) reported by onProgressChanged.
     */
    public int progress;

    /**
     * The public signature with a single View parameter fits a layout onClick attribute. It
     * finishes through onBackPressed with no result set here.
     */
    public void onCloseButtonClick(View v){
        this.onBackPressed();
    }
    
    /**
     * Uses result code 2, the same code giveReward uses, but without an extra, so the caller can
     * get code 2 with null data.
     */
    public void onFreegetButtonClick(View v){
        setResult(2);
        this.finish();
    }
    
    /**
     * Consuming the back key skips the default handling. The WebView's history is never walked
     * back; the screen simply closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods exposed to the scripts of the loaded page.
     */
    @SuppressWarnings("unused")
    public final class JsBridge {
        /**
         * Closes this activity.
         */
        @JavascriptInterface
        public void goback(){
            // Closes the screen with whatever result an earlier jumpTo or giveReward call set.
            WebViewActivity2.this.onBackPressed();
        }
        
        /**
         * Passes the given address back to the caller as the activity result.
         * @param url the address to pass back
         */
        @JavascriptInterface
        public void jumpTo(String url){
            // Sets code 3 without finishing, so the caller receives it only when the activity
            // later closes. A later jumpTo or giveReward call replaces it, and the last call wins.
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 149), url);
            setResult(3, intent);
        }
        
        /**
         * Passes the given reward parameter back to the caller as the activity result.
         * @param param any string or JSON string
         */
        @JavascriptInterface
        public void giveReward(String param){
            // Code 2 with the parameter under a decoded key; like jumpTo, it does not close the
            // screen.
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 5), param);
            setResult(2, intent);
        }
    }

    /**
     * Handles only file-chooser results. The logged values do not affect the outcome.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 73) + requestCode + StringDecoder2.decode(new byte[]{}, 64));
        switch (resultCode){
            case Activity.RESULT_OK:
                // Other request codes, or no pending callback, return early and leave the field
                // untouched. Missing data yields a one-element array holding null.
                if (requestCode != 0x9001 || filePathCallback == null) return;
                Uri uri = (data==null ? null : data.getData());
                filePathCallback.onReceiveValue(new Uri[] { uri });
                break;
                
            // Passing null tells the WebView that nothing was picked, so the page's file request
            // ends.
            case Activity.RESULT_CANCELED:
                if(filePathCallback==null) break;
                filePathCallback.onReceiveValue(null);
                break;
                
            // Any other result code leaves the callback pending.
            default:
                return;
        }
        // Cleared after a value is delivered, so the same callback is not invoked twice.
        filePathCallback = null;
    }

    /**
     * Receives the WebView's download requests and shows a confirmation dialog before handing the
     * address to startDownload.
     */
    public class DownloadHandler implements DownloadListener{
        /**
         * The Yes button reads this at click time. A second request while the dialog is open
         * replaces the address without opening another dialog.
         */
        public String downloadUrl;
        /**
         * Non-null while a dialog is showing. Every way of closing it resets the field, so the
         * next request builds a fresh dialog.
         */
        public Dialog downloadDialog;

        public DownloadHandler(){
        }

        public final void showDownloadDialog(String url){
            downloadUrl = url;
            if (downloadDialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 161);
                String message = StringDecoder2.decode(new byte[]{}, 139);
                String yesText = StringDecoder.decode(new byte[]{}, 61);
                String cancelText = StringDecoder.decode(new byte[]{}, 219);
                // The first set of strings applies when the device language equals a decoded code;
                // any other language gets the second set.
                if (!WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage()
                        .equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 151))){
                    title = StringDecoder2.decode(new byte[]{}, 90);
                    message = StringDecoder.decode(new byte[]{}, 196);
                    yesText = StringDecoder.decode(new byte[]{}, 41);
                    cancelText = StringDecoder2.decode(new byte[]{}, 78);
                }
                ((downloadDialog = new AlertDialog.Builder(WebViewActivity2.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(downloadUrl);
                                downloadDialog = null;
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadDialog = null;
                            }
                        })
                        .show())).setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Builds a PushPayload, but only its url and body (used as the file name) reach the task
         * below.
         */
        public final void startDownload(String url) {
            PushPayload payload = new PushPayload();
            payload.version = 0;
            payload.flag = 0;
            payload.level = 1;
            // The file name depends on whether the device language matches a decoded code.
            payload.body = WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 158))
                    ? StringDecoder.decode(new byte[]{}, 246) : StringDecoder2.decode(new byte[]{}, 211);
            payload.url = url;
            payload.priority = 0;

            WorkCacheManager downloadManager = WorkCacheManager.getInstance(WebViewActivity2.this);
            WorkCacheManager.TaskConfig task = new WorkCacheManager.TaskConfig(payload.url);
            task.setFileName(payload.body);
            // The label is a decoded prefix followed by the current millisecond count, e.g. prefix
            // plus 123456789, so repeated downloads of the same address get distinct labels.
            task.setLabel(StringDecoder2.decode(new byte[]{}, 69) + System.currentTimeMillis());
            downloadManager.submit(task);
        }

        /**
         * The user agent, content disposition, MIME type and length are ignored; only the address
         * is used.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }
    }

    /**
     * Drives the loading and error views and decides which links stay inside the WebView.
     */
    public class WebViewHandler extends WebViewClient {
        public WebViewHandler() {
            
        }

        /**
         * state is reset to 0 only by the retry tap, so after a failure every later page finish
         * shows the error layout again, including finishes from the error-page loads.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 26));
            if(loadingView!=null) loadingView.setVisibility(View.GONE);
            if (state == 1) {
                if (errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides any error and shows the spinner for each new load.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 72));
            errorLayout.setVisibility(View.GONE);
            if(loadingView!=null) loadingView.setVisibility(View.VISIBLE);
        }

        /**
         * The pre-API-23 overload. Because the newer overload is overridden without calling super,
         * API 23 and later reach only that one.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder2.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 14) + description);
            // Marks the failure so the next onPageFinished shows the error layout again.
            state = 1;
            if(loadingView!=null) loadingView.setVisibility(View.GONE);
            // view and webView are the same object, since this client is set only on that WebView
            // in onCreate, so the second load follows the first on the same view.
            if (view != null) {
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 227));
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 77) + StringDecoder.decode(new byte[]{}, 199));
            }
            if (errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Same handling as the older overload, but only for main-frame requests.
         */
        @Override
        @TargetApi(android.os.Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 70) + error);
            // a part of the page (an image, an icon) that fails leaves the page as it is
            if (!request.isForMainFrame()) return;
            state = 1;
            if(loadingView!=null) loadingView.setVisibility(View.GONE);
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 113));
                webView.loadUrl(StringDecoder2.decode(new byte[]{}, 110) + StringDecoder2.decode(new byte[]{}, 104));
            }
            if (errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
        }

        /**
         * The String overload. On newer APIs the WebResourceRequest overload's default
         * implementation forwards here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 189));
            errorLayout.setVisibility(View.GONE);
            // a web link stays here only on the site the screen was opened with, beside the bridge; others open outside
            String startUrl = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 228));
            // An address with either decoded prefix whose host equals the start host returns
            // false, so the WebView loads it itself. TextUtils.equals also counts two null hosts
            // as equal.
            if ((url.startsWith(StringDecoder.decode(new byte[]{}, 0)) || url.startsWith(StringDecoder2.decode(new byte[]{}, 86)))
                    && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(startUrl).getHost())) {
                return false;
            }
            // Other addresses go to another app through an intent with a decoded action, and
            // returning true stops the WebView. If startActivity throws, for example because no
            // app matches, false lets the WebView try the address itself.
            try{
                Uri uri = Uri.parse(url);
                Intent viewIntent = new Intent(StringDecoder.decode(new byte[]{}, 17), uri);
                startActivity(viewIntent);
                return true;
            }catch (Exception e){
                return false;
            }
        }
    }

    /**
     * Turns page alerts, progress, titles and file requests into native behaviour.
     */
    public class WebChromeHandler extends WebChromeClient {

        public WebChromeHandler() {
        }

        /**
         * result.confirm() runs right after show(), so the page script continues without waiting
         * for a tap. Returning true stops the WebView from showing its own alert.
         */
        @Override
        public boolean onJsAlert(final WebView view, String url, String message, JsResult result) {
            Log.d(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 121) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[]{}, 158);
            String yesText = StringDecoder2.decode(new byte[]{}, 116);
            if (!WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 58))){
                title = StringDecoder.decode(new byte[]{}, 176);
                yesText = StringDecoder2.decode(new byte[]{}, 32);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(yesText, null);
            // Every key event is consumed, and together with setCancelable(false) the only way to
            // close the alert is its positive button.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    Log.v(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 24) + keyCode + StringDecoder2.decode(new byte[]{}, 162) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 242) + newProgress);
            // Stored only; the views do not react to it in this file.
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 40) + title);
            String testTitle = WebViewActivity2.this.getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 165));
            TextView titleView = (TextView) WebViewActivity2.this.findViewById(R.id.activity_webview_title);
            // The page title fills the header only when this extra is null or empty.
            if (testTitle == null || testTitle.length() == 0) titleView.setText(title);
        }
        
        @Override
        public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 69));
            // Only one request can be pending; a new one overwrites the stored callback without
            // invoking the old one. fileChooserParams is ignored.
            WebViewActivity2.this.filePathCallback = filePathCallback;
            WebViewActivity2.this.openFileChooser();
            // Returning true tells the WebView that the callback will be invoked later, from
            // onActivityResult.
            return true;
        }
    }
    
    /**
     * Wraps a decoded action, category and MIME type in a system chooser. The request code must
     * match the one checked in onActivityResult.
     */
    public final void openFileChooser(){
	    Intent contentSelectionIntent = new Intent(StringDecoder2.decode(new byte[]{}, 39));
	    contentSelectionIntent.addCategory(StringDecoder2.decode(new byte[]{}, 78));
	    contentSelectionIntent.setType(StringDecoder.decode(new byte[]{}, 233));
	    startActivityForResult(Intent.createChooser(contentSelectionIntent, StringDecoder.decode(new byte[]{}, 47)), 0x9001);
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getPackageName();
        int resId = R.layout.activity_webview2;
        setContentView(resId);

        loadingView = (View) findViewById(R.id.activity_webview_loading);
        errorLayout = (RelativeLayout) findViewById(R.id.activity_webview_error);
        titleText = (TextView) findViewById(R.id.activity_webview_error_title);
        // Starts hidden; it appears only after a failure.
        errorLayout.setVisibility(View.GONE);
        
        TextView retryTip = (TextView) findViewById(R.id.activity_webview_reloading);
        
        String language = getResources().getConfiguration().locale.getLanguage();
        // The retry tip is replaced when the device language differs from a decoded code.
        if(retryTip!=null && !language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 95)))
            retryTip.setText(StringDecoder.decode(new byte[]{}, 193));

        // Initialize webView
        webView = (WebView) findViewById(R.id.activity_webview_webview);
        {
            WebSettings settings = webView.getSettings();
            // JavaScript must be on for JsBridge. File-URL cross-access stays off while plain file
            // and content access stay on.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDisplayZoomControls(false);
            // These setters exist only from API 21 and API 26, hence the version checks.
            if(Build.VERSION.SDK_INT >= 21) settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            if(Build.VERSION.SDK_INT >= 26) settings.setSafeBrowsingEnabled(true);
        }

        Intent intent = this.getIntent();
        String testUrl = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 228));
        String closeBtnPos = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 82));
        String testTitle = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 56));
        // Built-in zoom is enabled only when the title extra equals one of two decoded values.
        // On-screen zoom buttons were turned off above.
        if(!TextUtils.isEmpty(testTitle) && (testTitle.equals(
                StringDecoder2.decode(new byte[]{}, 155))
                || testTitle.equals(StringDecoder.decode(new byte[]{}, 220)))){
            webView.getSettings().setBuiltInZoomControls(true); // Support zooming
        }else{
            webView.getSettings().setBuiltInZoomControls(false);
        }
        int orientation = getResources().getConfiguration().orientation;
        // Text is scaled only in portrait with a matching title. For a width of 1080: 1080/860 is
        // about 1.2558, rounded half up to 1.26, times 250 gives a text zoom of 315.
        if(orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(testTitle)
                && testTitle.equals(StringDecoder2.decode(new byte[]{}, 167))){
            float w = getResources().getDisplayMetrics().widthPixels;
            BigDecimal ratio = new BigDecimal(w / 860f);
            double scale = ratio.setScale(2, 4).doubleValue();
            webView.getSettings().setTextZoom((int)(scale*250));
        }
        // Without an address, a language-dependent toast appears and the activity finishes.
        // finish() does not stop this method, so the setup below still runs.
        if(testUrl!=null){
            webView.loadUrl(testUrl);
        }else{
            String errorTip = language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 47))
                    ? StringDecoder.decode(new byte[]{}, 198) : StringDecoder.decode(new byte[]{}, 51);
            Toast.makeText(this, errorTip, Toast.LENGTH_SHORT).show();
            this.finish();
        }
        
        String debugTag = StringDecoder.decode(new byte[]{}, 170);
        String debugMsg = StringDecoder.decode(new byte[]{}, 70) + testUrl;
        AppLog.logDebugTagged(debugTag, debugMsg);
        
        // Captured as final for the retry listener below.
        final String url = testUrl;
        // Retry: fades the tapped view in, hides the error layout, shows the spinner, resets state
        // to 0 and reloads the start address. An empty address only hides the error layout.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator ani = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300);
                ani.start();
                if(webView != null){
                    errorLayout.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(url)){
                        if(loadingView != null) loadingView.setVisibility(View.VISIBLE);
                        state = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });
        
        webView.setWebViewClient(new WebViewHandler());
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setDownloadListener(new DownloadHandler());
        // The page reaches JsBridge under a decoded name.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 179));

        // Any non-null title, even an empty one, replaces the header text.
        if (testTitle != null) ((TextView) findViewById(R.id.activity_webview_title)).setText(testTitle);

        // Only the extra's presence matters, not its value. The close button is removed and the
        // WebView fills the space below the top bar.
        if (closeBtnPos != null){
            ImageButton closeBtn = (ImageButton)findViewById(R.id.activity_webview_close);
            if(closeBtn!=null){
                ViewGroup parent = (ViewGroup)closeBtn.getParent();
                if(parent!=null) parent.removeView(closeBtn);
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                rparams.addRule(RelativeLayout.BELOW, R.id.activity_webview_topbar);
                rparams.setMargins(0,0,0,0);
                webView.setLayoutParams(rparams);
            }
        }
    }
    
    /**
     * Finishes with the last result set, if any, and never navigates back within the page history.
     */
    @Override
    public void onBackPressed(){
        this.finish();
    }
}
