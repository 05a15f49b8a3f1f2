/*
 * Runs the upload key setup at most once per handler, however many StartTasks are queued.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.config2.ConfigManager;

/** The first start of the upload engine: gets the upload keys ready (key exchange when none are kept). */
public class StartTask implements Runnable {
    public final RetryHandler handler;

    public StartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first task that flips the handler's flag call getIds. Later
        // or concurrent runs see true and do nothing.
        if (RetryHandler.getStarted(handler).compareAndSet(false, true)) {
            ConfigManager.getInstance().getIds();
        }
    }
}
