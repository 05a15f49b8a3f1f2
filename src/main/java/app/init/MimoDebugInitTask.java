/*
 * Startup step, run on a worker thread, that registers a broadcast receiver on the application.
 * When an incoming action matches one of two values, the receiver sets a stored flag and the SDK's
 * debug mode together: off for one value, on for the other. It logs the change at error level
 * either way.
 */
package app.init;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;

import ad.util.FlagStore;
import StringHelper.text.codec.StringUtil;

@SuppressLint("LongLogTag")
public class MimoDebugInitTask implements InitTask {
    /**
     * Prevents a second receiver if init is called again on the same instance. It is a plain
     * field, so it does not guard separate instances or concurrent calls.
     */
    public boolean initialized;

    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public void init(Application application) {
        if (!initialized) {
            initialized = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 113));
            filter.addAction(StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 108));
            application.registerReceiver(new DebugToggleReceiver(), filter);
        }
    }

    public static final class DebugToggleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If either argument is null there is nothing to act on, so the broadcast is ignored.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 106))) {
                FlagStore.setFlagEnabled(false);
                MimoSdk.setDebugOn(false);
                Log.e(StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 112), StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 15));
            } else if (TextUtils.equals(action, StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 101))) {
                FlagStore.setFlagEnabled(true);
                MimoSdk.setDebugOn(true);
                Log.e(StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 133), StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 24));
            }
        }
    }
}
