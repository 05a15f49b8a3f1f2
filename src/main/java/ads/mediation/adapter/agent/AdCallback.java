/*
 * Abstract callback for an ad that is shown inside its AdHost, clicked, failed with four error
 * strings, or closed.
 */
package ads.mediation.adapter.agent;

import ad.container.AdHost;
import ad.container.AdInfo;

public abstract class AdCallback extends BaseAdComponent {

    /**
     * A public AdRequest reference that subclasses and callers can read or set.
     */
    public AdRequest listener;

    public abstract void onAdShow(AdInfo ad, AdHost adHost);

    public abstract void onAdClick(AdInfo ad);

    public abstract void onAdError(String errorType, String errorCode, String errorMessage, String errorDetail);

    public abstract void onAdClose();

}
