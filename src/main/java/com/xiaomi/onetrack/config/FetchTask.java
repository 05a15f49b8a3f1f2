/*
 * Wraps one RemoteConfigManager.fetchConfig call in a Runnable. The event name is fixed when the
 * task is built, so a worker thread can run the call later.
 */
package com.xiaomi.onetrack.config;

/** Fetches one event's remote config when its cached copy has expired. */
public class FetchTask implements Runnable {
    public final String eventName;

    public FetchTask(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void run() {
        RemoteConfigManager.fetchConfig(eventName);
    }
}
