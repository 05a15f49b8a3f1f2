/*
 * Opens a file in another app through an implicit intent whose action and MIME type are stored
 * constants, choosing the URI scheme by API level.
 */
package ads.mediation.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class FileLauncher {

    public static void openFile(Context context, File file) {
        if (file == null) return;
        Intent intent;
        Uri data;
        String type;
        // From API 24 a content URI comes from the FileProvider registered under the package name
        // plus a stored suffix, with read permission granted; earlier levels pass a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(StringDecoder.ByteStringDecoder(new byte[]{}, 198));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //Grant read uri permission
            data = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder2.ByteStringDecoder(new byte[]{}, 165), file);
            type = StringDecoder2.ByteStringDecoder(new byte[]{}, 36);
        } else {
            intent = new Intent(StringDecoder.ByteStringDecoder(new byte[]{}, 130));
            data = Uri.fromFile(file);
            type = StringDecoder.ByteStringDecoder(new byte[]{}, 79);
        }
        intent.setDataAndType(data, type);
        // addFlags keeps the read-permission flag set above, and a new task is required when
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
