package app.cache.config;

/** Single events and launch stages of the start-up (START's minimum; ANALYTICS joins them to its reports). */
public final class AnalyticsReporter {

    public static void reportSingle(String event) {
    }

    public static void setNetworkType(int stage) {
    }
}
