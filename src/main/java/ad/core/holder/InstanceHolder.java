/*
 * Holds one shared InstanceHolder in a static field, created on first use by getInstance(), which
 * keeps the LinkInfo passed in through bindAdView.
 */
package ad.core.holder;

import ad.core.api.common.service.link.info.LinkData;

public class InstanceHolder {

    public static InstanceHolder instance;

    // the logged-in account, handed over after login
    public LinkInfo linkInfo;

    /**
     * Creates the instance when the static field is null, then returns whatever the field holds.
     */
    public static InstanceHolder getInstance() {
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                instance = new InstanceHolder();
            }
        }
        return instance;
    }

    /**
     * The argument must really be a LinkInfo, or the cast throws ClassCastException.
     */
    public void bindAdView(LinkData adView) {
        linkInfo = (LinkInfo) adView;
    }
}
