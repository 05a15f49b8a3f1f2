package app.storage.wrapper;

import ads.mediation.util.AppLog;

/** Logs each change of the store. */
public class DefaultStoreListener implements StoreListener {
    private static final String TAG = "KeyValueStore";

    @Override
    public void onPut(String key, Object value) {
        AppLog.logDebug(TAG, "put " + key + "=" + value);
    }

    @Override
    public void onRemove(String key) {
        AppLog.logDebug(TAG, "remove " + key);
    }

    @Override
    public void onClear() {
        AppLog.logDebug(TAG, "clear");
    }
}
