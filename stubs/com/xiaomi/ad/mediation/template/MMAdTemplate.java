package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mediation ad SDK's template-ad loader (an ad service): a load first asks the network this app
 * ships (the ad SDK's {@link TemplateAd}, its HTML template ad) for the placement; when that network has no ad, the
 * answer is a plain template ad. It answers through the listener on the main thread.
 */
public class MMAdTemplate {
    public final Activity activity;
    public final String placementId;

    public MMAdTemplate(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = StandInAd.loadError(activity);
                if (error != null) {
                    listener.onTemplateAdLoadError(error);
                } else {
                    loadFromNetwork(config, listener);
                }
            }
        });
    }

    public void loadFromNetwork(final MMAdConfig config, final TemplateAdListener listener) {
        final TemplateAd network = new TemplateAd();
        network.load(placementId, new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                answer(new MMTemplateAd(config.container, network));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                answer(new MMTemplateAd(config.container));
            }

            void answer(final MMTemplateAd ad) {
                StandInAd.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTemplateAdLoaded(Collections.singletonList(ad));
                    }
                });
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
