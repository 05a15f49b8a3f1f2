/*
 * Receives calls from an ad page's script and hands each one to a single TemplateAdCallback fixed
 * at construction, logging a debug entry first; it keeps no state of its own between calls.
 */
package ad.exposure;

import ad.util.Logger2;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import app.ad.sdk.core.impl.template.view.DeeplinkResolver;

// The HTML template's script interface (app.template.web.WebTemplateView): each call goes on to the template's callbacks.
public class AdJsInterface {
    /**
     * Must not be null: every bridge method calls it without a check.
     */
    public final DeeplinkResolver.TemplateAdCallback callback;

    public AdJsInterface(DeeplinkResolver.TemplateAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Methods marked this way are invoked by the WebView on its own background thread, so the
     * callback runs off the main thread.
     */
    @android.webkit.JavascriptInterface
    public void onClick(String param) {
        Logger2.debug(ByteStringDecoder.decode(new byte[] {}, 249), ByteStringDecoder.decode(new byte[] {}, 60));
        callback.onClickArea(param);
    }

    @android.webkit.JavascriptInterface
    public void clickAppPrivacy() {
        Logger2.debug(ByteStringDecoder.decode(new byte[] {}, 170), ByteStringDecoder.decode(new byte[] {}, 197));
        callback.onPrivacyClick();
    }

    @android.webkit.JavascriptInterface
    public void clickAppPermission() {
        Logger2.debug(StringDecoder.decode(new byte[] {}, 29), StringDecoder.decode(new byte[] {}, 114));
        callback.onPermissionClick();
    }

    @android.webkit.JavascriptInterface
    public void onClose() {
        Logger2.debug(ByteStringDecoder.decode(new byte[] {}, 183), ByteStringDecoder.decode(new byte[] {}, 112));
        callback.onClose();
    }
}
