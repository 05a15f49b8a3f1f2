package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

/** Stand-in for the mediation ad SDK's template-ad loader (an ad service): a load answers through the listener. */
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
                    listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.container)));
                }
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
