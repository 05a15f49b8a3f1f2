/*
 * Callback contract for ad clicks, display, rendering with a host, and close-listener
 * registration.
 */
package app.ads.nativead.view;

import ad.container.AdHost;

public interface AdEventListener {
    void onClick();
    void onShown();
    void setCloseListener(CloseListener closeListener);
    void onRendered(AdHost host);
}
