/*
 * Stores the consent answer as one boolean in private shared preferences, and launches
 * AgreementActivity to ask for it. show keeps the callback in a public field of the singleton,
 * where code that holds getInstance can invoke it later.
 */
package sdk.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.AgreementActivity;

/**
 * The user's consent to the privacy policy and user agreement: shows the consent screen
 * ({@link AgreementActivity}) and remembers the answer across starts.
 */
public class AgreementManager {

    public interface Callback {
        void onAgreed();

        void onRejected();
    }

    private static AgreementManager instance;

    /**
     * Every call rebinds prefs to the given context's application context, so the singleton never
     * keeps an Activity alive.
     */
    public static synchronized AgreementManager getInstance(Context context) {
        if (instance == null) {
            instance = new AgreementManager();
        }
        instance.prefs = context.getApplicationContext().getSharedPreferences("sdk_privacy", Context.MODE_PRIVATE);
        return instance;
    }

    private SharedPreferences prefs;
    public Callback callback;

    public boolean isAgreed() {
        // Returns false until agree has been called, which includes a fresh install.
        return prefs.getBoolean("agreed", false);
    }

    public void agree() {
        // apply writes to disk asynchronously, but isAgreed sees the new value at once from
        // memory.
        prefs.edit().putBoolean("agreed", true).apply();
    }

    public void reject() {
        prefs.edit().putBoolean("agreed", false).apply();
    }

    /** Shows the consent screen; the callback hears the user's answer. */
    public void show(Activity activity, Callback callback) {
        // Replaces any earlier callback, so only the caller of the latest show is kept.
        this.callback = callback;
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }
}
