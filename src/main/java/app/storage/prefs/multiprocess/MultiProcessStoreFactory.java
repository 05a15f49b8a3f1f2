package app.storage.prefs.multiprocess;

import android.content.Context;

import app.storage.AppContextHolder;
import app.storage.KeyValueStore;
import app.storage.prefs.local.AdShower;

/** A store whose SharedPreferences file is re-read across the app's processes. */
public final class MultiProcessStoreFactory {

    private MultiProcessStoreFactory() {
    }

    @SuppressWarnings("deprecation")
    public static KeyValueStore create(String spName) {
        Context context = AppContextHolder.getAppContext();
        return new AdShower(context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS), true);
    }
}
