/*
 * Startup step, run on a worker thread, that registers a package receiver for two actions.
 */
package app.init;

import android.app.Application;
import android.content.IntentFilter;

import app.ad.model.PackageReceiver;
import StringHelper.text.codec.StringUtil;

public class UriReceiverInitTask implements InitTask {
    /**
     * Prevents this instance from registering the receiver twice if init is repeated.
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
            filter.addAction(StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 41));
            filter.addAction(StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 184));
            // With a data scheme set, the filter matches only intents whose data uses that scheme.
            // Intents without data stop matching.
            filter.addDataScheme(StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 14));
            application.registerReceiver(new PackageReceiver(), filter);
        }
    }
}
