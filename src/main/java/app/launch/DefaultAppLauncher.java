/*
 * Builds an intent from a URI string, an installed package, or both, then tries to start it.
 * launch parses the URI, narrows or replaces it using the package, and passes the result to
 * startIntent. startIntent first tries a copy pinned to a resolver-chosen package, then the intent
 * as given. Any start failure becomes false.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.util.Logger2;
import app.device2.DeviceUtils;
import StringHelper.text.codec.StringUtil;

import java.net.URISyntaxException;

public class DefaultAppLauncher implements AppLauncher {

    @Override
    public boolean launch(Context ctx, String scheme, String pkgName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(scheme)) {
            try {
                intent = Intent.parseUri(scheme, 0);
            } catch (URISyntaxException e) {
                Logger2.errorThrowable(StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 35),
                                   StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 100), e);
            }
        }
        // The package is used only if it is installed. Without a parsed URI it supplies the
        // default launch intent, which may be null; otherwise it pins the parsed intent to that
        // package. For example, an unparseable scheme plus an installed package still launches
        // that package.
        if (!TextUtils.isEmpty(pkgName) && DeviceUtils.isAppInstalled(ctx, pkgName)) {
            if (intent == null) {
                intent = ctx.getPackageManager().getLaunchIntentForPackage(pkgName);
            } else {
                intent.setPackage(pkgName);
            }
        }
        if (intent != null) {
            // Needed because ctx may be a non-activity context, such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return startIntent(ctx, intent);
        }
        return false;
    }

    public boolean startIntent(Context ctx, Intent intent) {
        if (ctx == null || intent == null) {
            Logger2.error(StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 38), StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 0));
            return false;
        }
        boolean success = false;
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent helperIntent = new Intent(intent);
            IntentResolver.preferTargetPackage(helperIntent, ctx);
            success = tryStartActivity(helperIntent, ctx);
        }
        if (!success) {
            success = tryStartActivity(intent, ctx);
        }
        return success;
    }

    public final boolean tryStartActivity(Intent intent, Context ctx) {
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
