/*
 * Opens an installed app by package name through its launch intent, and returns true only when
 * startActivity was called without throwing.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import app.intent.launch.AppLog;

public final class AppLauncher {

    public static boolean launchApp(final Context context,
            final String packageName) {
        // Any exception is logged with its trace and reported as false. A package with no launch
        // intent also returns false, without logging.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            AppLog.errorWithTrace(StringDecoder2.decode(new byte[]{}, 84),
                    StringDecoder.decode(new byte[]{}, 105), e);
        }
        return false;
    }

}
