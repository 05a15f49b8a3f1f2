package app.device.state;

/** Holds the time (ms) at which the analytics start was marked. */
public final class Counter {
    private static final Counter instance = new Counter();
    public long startTimeMs;

    public static Counter getInstance() {
        return instance;
    }
}
