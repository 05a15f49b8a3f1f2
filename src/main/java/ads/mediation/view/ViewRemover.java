/*
 * Detaches ad views from their parents. Only a ViewGroup parent is handled, so a null or
 * parentless view is left untouched.
 */
package ads.mediation.view;

import android.view.View;
import android.view.ViewGroup;

/** Takes ad views off the screen; a view that is gone already is left as it is. */
public final class ViewRemover {

    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Removes a container's views and the container itself. */
    public static void removeViews(ViewGroup group) {
        if (group != null) {
            // The children are cleared first, then the emptied container is detached from its own
            // parent.
            group.removeAllViews();
            removeView(group);
        }
    }
}
