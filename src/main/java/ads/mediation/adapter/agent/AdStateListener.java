/*
 * Abstract listener that follows an AdInfo through creation, loading, showing, clicking, closing
 * and destruction.
 */
package ads.mediation.adapter.agent;

import ad.container.AdInfo;

public abstract class AdStateListener extends BaseAdComponent {

    public abstract void onAdCreated(AdInfo ad);

    public abstract void onAdLoaded(AdInfo ad);

    public abstract void onAdShow(AdInfo ad);

    public abstract void onAdClick(AdInfo ad);

    public abstract void onAdClose(AdInfo ad);

    public abstract void onAdDestroy(AdInfo ad);
}
