/*
 * Looks up a dimension resource by stored name, type and package, and returns its size in pixels.
 */
package ads.mediation.util;

import android.content.Context;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class ResourceUtils {
    public static int getDimensionSize(Context mContext) {
        // 按名称查找尺寸资源，找不到时返回0
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier(StringDecoder2.ByteStringDecoder(new byte[]{}, 97),
                StringDecoder2.ByteStringDecoder(new byte[]{}, 180),
                StringDecoder.ByteStringDecoder(new byte[]{}, 38));
        // getIdentifier returns 0 for an unknown name, so a result of 0 can mean either a missing
        // resource or a zero size.
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
