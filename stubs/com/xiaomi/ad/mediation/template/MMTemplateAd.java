package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for a loaded template ad of the mediation ad SDK (an ad service): the network's ad (the ad SDK's
 * {@link TemplateAd}) renders itself in the template container; else a plain view is shown there.
 */
public class MMTemplateAd {
    public final ViewGroup container;
    public final TemplateAd network;
    public boolean destroyed;

    public MMTemplateAd(ViewGroup container) {
        this(container, null);
    }

    public MMTemplateAd(ViewGroup container, TemplateAd network) {
        this.container = container;
        this.network = network;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (destroyed || container == null) {
            listener.onAdRenderFailed();
            return;
        }
        if (network != null) {
            network.show(container, new TemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdShow() {
                    listener.onAdShow();
                }

                @Override
                public void onAdClick() {
                    listener.onAdClicked();
                }

                @Override
                public void onAdDismissed() {
                    listener.onAdDismissed();
                }

                @Override
                public void onAdRenderFailed(int errorCode, String errorMessage) {
                    listener.onAdRenderFailed();
                }
            });
            return;
        }
        StandInAd.show(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
        if (network != null) {
            network.destroy();
        }
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);

        void onAdRenderFailed();
    }
}
