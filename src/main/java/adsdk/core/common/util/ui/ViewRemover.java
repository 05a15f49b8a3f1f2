/*
 * Holds only an activity check, the inverse of ActivityUtils.isActivityDead; a null activity also
 * counts as invalid.
 */
package adsdk.core.common.util.ui;

import android.app.Activity;

public final class ViewRemover {
    /** Whether views can still be shown in the activity. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
