/*
 * Without a container in the config, show answers at once with a render failure coded -1;
 * otherwise each banner event reaches the listener, except render success, which is dropped.
 */
package com.xiaomi.ad.mediation.bannermimo;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;

import ad.banner.mimo.BannerAdManager;

/** Stand-in for a loaded banner of the mediation ad SDK (an ad service): shown by the ad SDK's banner in the container the config gives. */
public class MMBannerAd {
    public final MMAdConfig config;
    public final BannerAdManager banner;

    public MMBannerAd(MMAdConfig config, BannerAdManager banner) {
        this.config = config;
        this.banner = banner;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        banner.showBanner(config.activity, config.container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismissed();
            }

            @Override
            public void onRenderFail(int code, String message) {
                listener.onAdRenderFail(code, message);
            }

            @Override
            public void onRenderSuccess() {
            }
        });
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
