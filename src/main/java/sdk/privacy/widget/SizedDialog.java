/*
 * A Dialog that inflates a layout with a given theme and sizes its window from dp values scaled by
 * screen density.
 */
package sdk.privacy.widget;

import android.app.Dialog;
import android.content.Context;

/** A dialog of a given width and height in dp (a negative size keeps the window's wrap/match value). */
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float widthDp, float heightDp, int layoutId, int themeId) {
        super(context, themeId);
        setContentView(layoutId);
        float density = context.getResources().getDisplayMetrics().density;
        // Negative values pass through as they are, so -1 and -2 act as MATCH_PARENT and
        // WRAP_CONTENT. 200dp at density 2 becomes 400px, truncated rather than rounded.
        getWindow().setLayout(widthDp < 0 ? (int) widthDp : (int) (widthDp * density),
                heightDp < 0 ? (int) heightDp : (int) (heightDp * density));
    }
}
