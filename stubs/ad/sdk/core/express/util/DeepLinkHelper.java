package ad.sdk.core.express.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Stand-in for the express ad SDK's link opener (outside code that can't be had): a deep link or a web page, by a VIEW intent. */
public final class DeepLinkHelper {

    /** Whether an app took the deep link. */
    public static boolean openDeepLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
