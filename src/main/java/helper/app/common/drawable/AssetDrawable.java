/*
 * Decodes the asset once, in the constructor. A missing or undecodable asset leaves a drawable
 * with no bitmap, which draws nothing.
 */
package helper.app.common.drawable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/** An image from the app's assets (empty when the asset is missing). */
public class AssetDrawable extends BitmapDrawable {

    public AssetDrawable(Activity activity, String assetPath) {
        super(activity.getResources(), read(activity, assetPath));
    }

    public static Bitmap read(Activity activity, String assetPath) {
        // try-with-resources closes the stream whether decoding succeeds or fails; any exception
        // returns null.
        try (InputStream in = activity.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
