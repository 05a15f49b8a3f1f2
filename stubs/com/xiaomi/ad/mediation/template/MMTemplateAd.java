package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/** Stand-in for a loaded template ad of the mediation ad SDK (an ad service): rendered as a plain view in its template container. */
public class MMTemplateAd {
    public final ViewGroup container;
    public boolean destroyed;

    public MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (destroyed || container == null) {
            listener.onAdRenderFailed();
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
