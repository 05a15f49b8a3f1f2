/*
 * Provides two static ad helpers. The first checks whether a key's hex digest equals either stored
 * digest. The second measures a view's width once in dp, updates adWidth and saves the width
 * through PreferenceStore.
 */
package app.ads.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ad.container.AdManager2;
import app.device2.DeviceUtils;
import ads.mediation.util.HashUtils;
import ads.mediation.util.PreferenceStore;
import StringHelper.text.codec.StringUtil;

public class AdViewHelper {

    /**
     * Width in dp, 320 until watchViewWidth records a measured value.
     */
    public static int adWidth = 320;
    /**
     * Holds digest strings, not raw keys, because isAdKey compares these fields against the digest
     * of its argument.
     */
    public static String primaryKey = "";
    public static String secondaryKey = "";

    public static boolean isAdKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // 用key的摘要和已保存的key比较
        String hash = HashUtils.digestHex(key);
        if (primaryKey.equals(hash) || secondaryKey.equals(hash)) {
            return true;
        } else {
            return false;
        }
    }

    public static void watchViewWidth(final View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run on the first layout pass only.
                // Without it, every relayout would overwrite adWidth and the stored preference.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 获取View的Width
                int widthPx = view.getWidth();
                // The conversion uses the activity that AdManager2 reports as current, not the
                // view's own context.
                int widthDp = DeviceUtils.pxToDp(AdManager2.getInstance4().getCurrentActivity(), widthPx);
                adWidth = widthDp;
                PreferenceStore.putInt(StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 180), StringUtil.Keys.StringDecoder.decode(new byte[]{}, 0),
                        widthDp);
            }
        });
    }

}
