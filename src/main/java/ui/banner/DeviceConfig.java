/*
 * Reads named values from the SplashConfig singleton and parses the layout type setting as an
 * integer.
 */
package ui.banner;

import ad.container.AdInfo;
import app.cache.params.SplashConfig;

/** The native ad layout of the player's country: margins, sizes and layouts from the app's start-up config. */
public final class DeviceConfig {
    static final String KEY_LAYOUT_TYPE = "layoutType";

    public static String getCountryConfigAdsLayout(String key) {
        return SplashConfig.getInstance().getValue(key);
    }

    /** The banner's layout type (7 and 8 are the taller banners). */
    public static int getLayoutType() {
        // 0 is passed to AdInfo.toInt as the default when the key has no usable value.
        return AdInfo.toInt(getCountryConfigAdsLayout(KEY_LAYOUT_TYPE), 0);
    }
}
