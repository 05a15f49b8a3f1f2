/*
 * Wraps ConfigManager.refreshConfig in a Runnable so it can run on an executor or handler thread.
 */
package com.xiaomi.onetrack.config;

/** Refreshes the upload-interval config when it is missing or expired. */
public class ConfigFetchTask implements Runnable {

    @Override
    public void run() {
        ConfigManager.refreshConfig();
    }
}
