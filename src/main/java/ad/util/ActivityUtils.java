/*
 * Finds the Activity behind a view and tells whether an Activity can no longer host UI.
 */
package ad.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class ActivityUtils {

    /** The activity that the view's context stands for, or null. */
    public static Activity findActivity(View view) {
        Context context = view == null ? null : view.getContext();
        // Unwraps ContextWrapper layers one base context at a time and returns the first Activity
        // found; a null view, or a context that isn't a wrapper, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A null activity counts as dead, as does one that is finishing or already destroyed.
     */
    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
