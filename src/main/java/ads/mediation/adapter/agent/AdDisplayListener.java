/*
 * Abstract listener for showing an ad in its host, and for clicks and closing.
 */
package ads.mediation.adapter.agent;

import ad.container.AdHost;
import ad.container.AdInfo;

public abstract class AdDisplayListener extends BaseAdComponent {

    public abstract void onAdShow(AdInfo ad, AdHost adHost);

    public abstract void onAdClick(AdInfo ad);

    public abstract void onAdClose(AdInfo ad);
}
