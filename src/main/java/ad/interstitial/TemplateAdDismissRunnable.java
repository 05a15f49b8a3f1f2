/*
 * Posted to the main thread when a template ad is dismissed, it reports the ad's event id to the
 * shared manager and then marks the ad closed.
 */
package ad.interstitial;

import ad.container.AdManager2;

public class TemplateAdDismissRunnable implements Runnable {
    public final TemplateAdInteractionHandler handler;

    public TemplateAdDismissRunnable(TemplateAdInteractionHandler handler) {
        this.handler = handler;
    }

    public void run() {
        AdManager2.getInstance4().reportEvent(this.handler.adInfo.getEventId());
        this.handler.adInfo.onClosed();
    }
}
