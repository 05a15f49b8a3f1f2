/*
 * Host contract that takes a view with an action string and supplies an Activity.
 */
package ad.container;

import android.app.Activity;
import android.view.View;

public interface AdHost {

    void handleViewAction(View view, String action);

    Activity getActivity();
}
