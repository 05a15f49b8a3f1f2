/*
 * Converts dp values to pixels using the display density, and lazily builds one shared set of
 * bitmap decode options that favor low memory use.
 */
package app.net.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapUtils {

    public static BitmapFactory.Options options = null;

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5, which rounds to 28 pixels.
        return Math.round((float) dp * density);
    }

    public static BitmapFactory.Options getDecodeOptions() {
        // The first caller creates the options and every later caller gets the same object, so
        // changing a field on it affects all later decodes.
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // On API 19 and below, decoded images are also halved in width and height.
            if (Build.VERSION.SDK_INT <= 19) {
                options.inSampleSize = 2;
            }
        }

        return options;
    }

}
