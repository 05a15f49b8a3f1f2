/*
 * Abstract listener that receives the show, click and close events for an AdInfo.
 */
package ads.mediation.adapter.agent;

import ad.container.AdInfo;

public abstract class AdActionListener extends BaseAdComponent {
    public abstract void onAdShow(AdInfo ad);

    public abstract void onAdClick(AdInfo ad);

    public abstract void onAdClose(AdInfo ad);
}
