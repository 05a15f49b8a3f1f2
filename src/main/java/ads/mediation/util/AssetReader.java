/*
 * Reads a bundled Android asset into a String after checking that it exists, by listing the asset
 * directory that should contain it. readAssetText depends on assetExists. It returns an empty
 * string both when the asset is missing and when reading fails, so callers cannot tell these two
 * cases apart.
 */
package ads.mediation.util;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import net.jalvovia.common.SingletonBase;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetReader extends SingletonBase {
    public static String readAssetText(String file, Context context) {
        if (assetExists(file, context)) {
            try {
                InputStream inputStream = context.getAssets().open(file);
                // The buffer is sized from available() and filled by one read call before the
                // stream is closed.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                // On API 19 and above the UTF_8 constant is used; on older devices the charset is
                // looked up by a decoded name.
                if (Build.VERSION.SDK_INT >= 19)
                    return new String(buffer, StandardCharsets.UTF_8);
                else
                    return new String(buffer, Charset.forName(ByteStringDecoder.decode(new byte[]{}, 87)));

            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Null or empty paths return false without touching the AssetManager. Any IOException from
     * listing is printed and also gives false.
     */
    public static boolean assetExists(String filePath, Context context) {
        if (TextUtils.isEmpty(filePath))
            return false;

        AssetManager assetManager = context.getAssets();
        try {
            String dirPath = "";
            String filename = "";
            int p = filePath.lastIndexOf(StringDecoder.decode(new byte[]{}, 161));
            // A separator found at index 0, or not found at all, leaves dirPath empty, so the
            // asset root is listed and the whole path is the file name. For example, a separator
            // at index 5 makes the first five characters the directory and everything after index
            // 5 the file name.
            if (p > 0) {
                dirPath = filePath.substring(0, filePath.lastIndexOf(StringDecoder.decode(new byte[]{}, 219)));
                filename = filePath.substring(filePath.lastIndexOf(ByteStringDecoder.decode(new byte[]{}, 134)) + 1, filePath.length());
            } else {
                filename = filePath;
            }
            String[] paths = assetManager.list(dirPath);
            if (paths != null) {
                for (String path : paths) {
                    // A match needs the listed entry name to equal the file name exactly.
                    if (path.equals(filename))
                        return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
