/*
 * Checks whether an image file's MIME type, read from its header without decoding pixels, matches
 * an entry of allowedMimeTypes.
 */
package ad.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtils {
    /**
     * As declared it has no entries, so isAllowedImage returns false for every path.
     */
    public static final String[] allowedMimeTypes = new String[]{};

    public static boolean isAllowedImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds fills outMimeType without allocating a bitmap. An unreadable
        // file leaves outMimeType null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        for (String mimeType : allowedMimeTypes) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }
}
