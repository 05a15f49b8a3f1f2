/*
 * Static pass-throughs to EventQueue: a named single event, or the launch stage number passed on
 * unchanged as a level change.
 */
package app.cache.config;

import app.core.sdk.feature.config.EventQueue;

/** Single events and launch stages of the start-up, reported through the SDK's event queue. */
public final class AnalyticsReporter {

    public static void reportSingle(String event) {
        EventQueue.reportSingle(event);
    }

    /** The launch stage reached: 0 attached, 1 application created, 4 game screen created. */
    public static void reportLaunchStage(int stage) {
        EventQueue.onLevelChanged(stage);
    }
}
