/*
 * Runnable that calls RemoteConfigManager.fetchConfig for the stored event name once the thread it
 * was posted to runs it. Both fields are fixed at construction and never change.
 */
package com.xiaomi.onetrack.config;

/** The delayed re-fetch of one event's remote config, posted by {@link CacheSyncTask}. */
public class HandlerTask implements Runnable {
    public final RemoteConfigManager.ConfigHandler handler;
    public final String eventName;

    public HandlerTask(RemoteConfigManager.ConfigHandler handler, String eventName) {
        this.handler = handler;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        RemoteConfigManager.fetchConfig(eventName);
    }
}
