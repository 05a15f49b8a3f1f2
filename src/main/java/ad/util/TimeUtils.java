/*
 * Millisecond constants and a check of elapsed time.
 */
package ad.util;

public final class TimeUtils {

    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    /**
     * Computed as a long: 24 × 60 × 60,000 = 86,400,000 ms.
     */
    public static final long MILLIS_PER_DAY = 24L * 60 * MILLIS_PER_MINUTE;
    // an install counts for the ad that downloaded it within a day of the download's start
    public static final long INSTALL_VALID_TIME = MILLIS_PER_DAY;

    // whether at least intervalMs have passed since start
    public static boolean isTimeExpired(long start, int intervalMs) {
        // The exact boundary counts as expired: start 1000, interval 500 and now 1500 give true.
        return System.currentTimeMillis() - start >= intervalMs;
    }
}
