/*
 * Converts dp to whole pixels, e.g. 3dp at density 1.5 gives 4.5 + 0.5, cast to 5.
 */
package sdk.core.common.util.display;

import android.content.Context;

public final class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
