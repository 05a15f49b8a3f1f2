/*
 * Starts the main activity of an installed package only when the ad has validation info and the
 * package manager finds a launch intent; a false result in every other case tells the caller to
 * fall back.
 */
package app.ad.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens the installed app of an ad that the app store verified (the ad carries its validation info); the caller
 * opens the app itself by deeplink or package when this can't.
 */
public class AdShower {
    private final Context context;

    public AdShower(Context context) {
        this.context = context;
    }

    public boolean tryLaunch(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Needed because the context may be an application context, which has no task of its own
        // to start an activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
