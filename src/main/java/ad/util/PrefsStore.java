/*
 * Each instance opens the named private SharedPreferences of the application context.
 * AppContextHolder must already hold that context when the constructor runs.
 */
package ad.util;

import android.content.Context;

import app.storage.AppContextHolder;
import app.storage.prefs.local.AdShower;

/** A named preferences file of the app, as a key-value store. */
public class PrefsStore extends AdShower {

    public PrefsStore(String name) {
        super(AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE), false);
    }
}
