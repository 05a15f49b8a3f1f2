/*
 * A static accessor only; each call returns Dispatcher's shared instance.
 */
package analytics.tracker;

/** The tracking module's entry: its tracker is the page-timer and rule-event dispatcher. */
public final class TrackingModule {
    private TrackingModule() {
    }

    public static Dispatcher getTracker() {
        return Dispatcher.getInstance();
    }
}
