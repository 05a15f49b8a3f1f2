/*
 * Keeps one shared instance whose reportEvent passes the application from AdManager2, the ad type
 * and a new empty field map to EventReporter.
 */
package ad.container;

import ads.mediation.util.EventReporter;

import java.util.HashMap;

/** Hands each ad load, by ad type, to the app's event report. */
public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void reportEvent(String adType) {
        EventReporter.reportEvent(AdManager2.getInstance().getApplication(), adType, new HashMap<String, String>());
    }
}
