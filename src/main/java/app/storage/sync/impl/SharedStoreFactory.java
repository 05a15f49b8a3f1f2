package app.storage.sync.impl;

import android.content.Context;

import app.storage.KeyValueStore;
import app.storage.prefs.local.AdShower;

/** A store whose writes reach the file before they return; null when there is no context to open it in. */
public final class SharedStoreFactory {

    private SharedStoreFactory() {
    }

    @SuppressWarnings("deprecation")
    public static KeyValueStore create(Context context, String spName, boolean multiProcess) {
        if (context == null) {
            return null;
        }
        int mode = multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return new AdShower(context.getSharedPreferences(spName, mode), true);
    }
}
