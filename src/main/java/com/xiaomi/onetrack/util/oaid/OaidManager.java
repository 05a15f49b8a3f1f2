/*
 * Fetches the device OAID and caches it for the whole process in a lazily created singleton.
 * Sources are tried in order: the reflection-based IdentifierReflector when it reports support,
 * then the GMS helper, then the MSA helper. getOaid runs entirely under the instance lock, so
 * concurrent callers query one at a time and share the cached value. An empty result is retried on
 * later calls until three attempts have been counted; after that the cached value, possibly empty,
 * is returned without another query.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import device.oaid.IdentifierReflector;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.OaidDisabledChecker;
import com.xiaomi.onetrack.util.oaid.helpers.MsaHelper;
import com.xiaomi.onetrack.util.oaid.helpers.OaidGmsHelper;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class OaidManager {

    private static final String TAG = "";
    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to threads
     * that skip the synchronized block.
     */
    private volatile static OaidManager instance;
    private volatile boolean initialized = false;

    private volatile String cachedOaid = "";
    private final int maxRetryCount = 3; // 设置最大重试次数
    /**
     * Counts the calls that reached a source. Compared with maxRetryCount, it limits the lookups
     * to three while the OAID stays empty.
     */
    private volatile int retryCount = 0;

    public OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean hasExceededRetries() {
        return retryCount >= maxRetryCount;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // When OAID is disabled, debug builds fail fast with an exception and release builds
            // log and return an empty string. This check runs before the cache is looked at.
            if (OaidDisabledChecker.isDisabled()) {
                if (Logger2.DEBUG) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 222));
                } else {
                    Logger2.e(TAG, StringDecoder2.decode(new byte[]{}, 203));
                    return "";
                }
            }
            if (cachedOaid != null && !cachedOaid.equals("")) {
                return cachedOaid;
            }
            // after the retry limit, stop querying and return what is cached
            if (hasExceededRetries()) {
                Logger2.i(TAG, StringDecoder2.decode(new byte[]{}, 243));
                return cachedOaid;
            }
            if (IdentifierReflector.isSupported()) {
                // The reflector's answer is cached even if it is null or empty, and the GMS and
                // MSA helpers are not tried. A null answer makes later calls skip the cache check
                // and query again until the retry limit is reached.
                cachedOaid = IdentifierReflector.getOaid(context);
                retryCount++;
                return cachedOaid;
            }
            // try the GMS helper first, then fall back to the MSA helper
            String gmsOaid = new OaidGmsHelper().getOaid(context);
            if (gmsOaid != null && !gmsOaid.equals("")) {
                cachedOaid= gmsOaid;
                retryCount++;
                return gmsOaid;
            }
            String msaOaid = new MsaHelper().getOaid(context);
            if (msaOaid != null && !msaOaid.equals("")) {
                cachedOaid = msaOaid;
                retryCount++;
                return msaOaid;
            }
            // Neither helper produced a value. The attempt still counts toward the limit, and the
            // current cached value is returned unchanged.
            retryCount++;
            return cachedOaid;
        }
    }


}
