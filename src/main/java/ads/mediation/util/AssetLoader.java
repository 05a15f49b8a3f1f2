/*
 * Both methods hand the actual reads to AssetReader.readAssetText; the asset listing decides
 * whether a path is treated as a folder.
 */
package ads.mediation.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads bundled asset entries: one entry, or every entry under an asset folder. */
public final class AssetLoader {

    private AssetLoader() {
    }

    public static String readEntryText(Context context, String name) {
        return AssetReader.readAssetText(name, context);
    }

    // An asset folder gives the text of each of its files; a file name gives that file's text.
    public static List<String> loadAssetsByMode(Context context, String path) throws IOException {
        List<String> texts = new ArrayList<String>();
        if (TextUtils.isEmpty(path)) {
            return texts;
        }
        // AssetManager.list returns an empty array for a plain file, which sends such a path to
        // the single-file branch.
        String[] names = context.getAssets().list(path);
        if (names != null && names.length > 0) {
            for (String name : names) {
                String text = AssetReader.readAssetText(path + File.separator + name, context);
                // Null or empty texts are dropped, so the result can be shorter than the folder's
                // entry count, or empty.
                if (!TextUtils.isEmpty(text)) {
                    texts.add(text);
                }
            }
        } else {
            String text = AssetReader.readAssetText(path, context);
            if (!TextUtils.isEmpty(text)) {
                texts.add(text);
            }
        }
        return texts;
    }
}
