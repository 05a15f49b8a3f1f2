/*
 * Abstract callback for the load, show, click, close and failure events, each of which carries its
 * AdInfo.
 */
package ads.mediation.adapter.agent;

import ad.container.AdInfo;

public abstract class AdEventCallback extends BaseAdComponent {
    public abstract void onAdLoad(AdInfo ad);

    public abstract void onAdShown(AdInfo ad);

    public abstract void onAdClicked(AdInfo ad);

    public abstract void onAdClosed(AdInfo ad);

    public abstract void onAdFailed(AdInfo ad);

}
