/*
 * init must run once per process start before the getters are used; until then both times are 0
 * and both getters return 0.
 */
package ads.mediation.util;

/** The install time (kept in MmkvStore from the first start) and this start's time. */
public final class AppRunTimer {
    private static final String KEY_INSTALL_TIME = "app_run_timer_install_time";
    private static final AppRunTimer INSTANCE = new AppRunTimer();
    private long installTime;
    private long startTime;

    private AppRunTimer() {
    }

    public static AppRunTimer instance() {
        return INSTANCE;
    }

    public void init() {
        long now = System.currentTimeMillis();
        installTime = MmkvStore.getLong(KEY_INSTALL_TIME, 0L);
        // A stored 0 means no value yet, so the first start records now as the install time and
        // later starts reuse it.
        if (installTime == 0L) {
            installTime = now;
            MmkvStore.putLong(KEY_INSTALL_TIME, now);
        }
        startTime = now;
    }

    public long millisSinceInstall() {
        return installTime == 0L ? 0L : System.currentTimeMillis() - installTime;
    }

    public int secondsSinceLastStart() {
        // Whole seconds, truncated: 2,999 ms gives 2.
        return startTime == 0L ? 0 : (int) ((System.currentTimeMillis() - startTime) / 1000);
    }
}
