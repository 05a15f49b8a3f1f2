package app.device.state;

/** The time mark (ms) that ConfigStore sets when a session starts. */
public class Counter {
    public static Counter instance;
    public long count;

    public static synchronized Counter getInstance() {
        if (instance == null) {
            instance = new Counter();
        }
        return instance;
    }
}
