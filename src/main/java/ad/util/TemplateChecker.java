/*
 * Classifies an ad's template. isSupportedTemplate compares the raw template type string against
 * eight decoded names. isCdTemplate maps the ad through InterstitialTemplateType.typeOf and
 * accepts four CD variants. Both return false for a null ad and when no type can be found.
 */
package ad.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class TemplateChecker {

    public static boolean isSupportedTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        String templateType = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }

        // The comparison is exact and case-sensitive, so a value that differs only in case or
        // whitespace is rejected. Each candidate name is decoded again on every call.
        if (templateType.equals(StringDecoder.ByteStringDecoder(new byte[]{}, 124))
                || templateType.equals(StringDecoder.ByteStringDecoder(new byte[]{}, 37))
                || templateType.equals(StringDecoder.ByteStringDecoder(new byte[]{}, 144))
                || templateType.equals(StringDecoder.ByteStringDecoder(new byte[]{}, 91))
                || templateType.equals(StringDecoder2.ByteStringDecoder(new byte[]{}, 72))
                || templateType.equals(StringDecoder2.ByteStringDecoder(new byte[]{}, 31))
                || templateType.equals(StringDecoder2.ByteStringDecoder(new byte[]{}, 113))
                || templateType.equals(StringDecoder.ByteStringDecoder(new byte[]{}, 232))) {
            return true;
        }
        return false;

    }

    public static boolean isCdTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        InterstitialTemplateType typeofType = InterstitialTemplateType.typeOf(baseAdInfo);
        // A null result is rejected here, before the switch, because switching on a null enum
        // throws NullPointerException.
        if (typeofType == null) {
            return false;
        }
        switch (typeofType) {
            case TEMPLATE_CD:
            // Horizontal and default variants count the same as the plain CD template.
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;

            default:
                return false;
        }
    }
}
