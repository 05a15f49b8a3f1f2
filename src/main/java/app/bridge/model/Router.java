/*
 * Opens web pages in one of two activities, reached through a shared singleton. openPage posts the
 * launch through DelayedTaskRunner and passes a PushPayload holding url and extra. openWebPage
 * starts its activity at once, with url, title and extra as separate string extras.
 */
package app.bridge.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.browser.WebBrowserActivity;
import com.valdalix.WebViewActivity2;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import net.jalvovia.common.SingletonBase;
import ads.mediation.util.AppLog;
import ads.mediation.util.DelayedTaskRunner;

public class Router extends SingletonBase {
    /**
     * SingletonBase's getInstance is keyed by class, and the cast relies on it returning a Router
     * for Router.class.
     */
    public static Router getDefault() {
        return (Router) getInstance(Router.class);
    }

    public void openPage(Context context, String url) {
        openPage(context, url, null);
    }

    /**
     * context, url and extra are final because the Runnable captures them; the activity starts
     * when the runner executes the task, not during this call.
     */
    public void openPage(final Context context, final String url, final String extra) {
        DelayedTaskRunner.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebBrowserActivity.class);
                // A fresh PushPayload keeps its defaults for every field except url and extra.
                PushPayload event = new PushPayload();
                event.url = url;
                event.extra = extra;
                intent.putExtra(StringDecoder.decode(new byte[0], 180), event);
                context.startActivity(intent);
            }
        });
    }

    public void openWebPage(Context context, String url, String title, String extra) {
        // Only an Activity context launches the page here, and no new-task flag is added to the
        // Intent.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity2.class);
            intent.putExtra(ByteStringDecoder.decode(new byte[0], 91), url);
            intent.putExtra(ByteStringDecoder.decode(new byte[0], 125), title);
            intent.putExtra(StringDecoder.decode(new byte[0], 160), extra);
            context.startActivity(intent);
        } else {
            // Without an Activity context the page is not opened, only logged
            AppLog.logDebugTagged(StringDecoder.decode(new byte[0], 36), ByteStringDecoder.decode(new byte[0], 131) + url);
        }
    }
}
