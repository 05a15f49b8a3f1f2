package ad.exposure;

import ad.util.Logger2;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class AdJsInterface {
    @android.webkit.JavascriptInterface
    public void onClick(String param) {
        Logger2.debug(ByteStringDecoder.decode(new byte[] {}, 249), ByteStringDecoder.decode(new byte[] {}, 60));
    }

    @android.webkit.JavascriptInterface
    public void clickAppPrivacy() {
        Logger2.debug(ByteStringDecoder.decode(new byte[] {}, 170), ByteStringDecoder.decode(new byte[] {}, 197));
    }

    @android.webkit.JavascriptInterface
    public void clickAppPermission() {
        Logger2.debug(StringDecoder.decode(new byte[] {}, 29), StringDecoder.decode(new byte[] {}, 114));
    }

    @android.webkit.JavascriptInterface
    public void onClose() {
        Logger2.debug(ByteStringDecoder.decode(new byte[] {}, 183), ByteStringDecoder.decode(new byte[] {}, 112));
    }
}
