/*
 * Static switches that decide whether uploading may happen and how long to wait between rounds.
 * canUpload needs both IDs from the config2 ConfigManager and no block from ConfigGate for this
 * tag. getInterval reads the wait from the config map, uses 0 in debug mode and falls back to
 * 60000. forcedOff is a plain flag that callers set and read.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigGate;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class Settings2 {

    private static String tag = StringDecoder2.decode(new byte[]{}, 236);
    private static volatile boolean forcedOff = false;
    private static volatile boolean logEnabled = true;
    /**
     * Despite the name, this only reports whether the network is connected.
     */
    public static boolean isInitialized() {
        return NetworkUtils.isNetworkConnected();
    }

    public static boolean canUpload() {
        boolean canUpload = false;
        try {
            com.xiaomi.onetrack.config2.ConfigManager
                    configManager = com.xiaomi.onetrack.config2.ConfigManager
                    .getInstance();
            String[] ids = configManager.getIds();
            // 两个 ID 都存在且未被关闭时才允许
            boolean hasIds = !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1]);
            boolean disabled = ConfigGate.isBlocked(tag);
            if (hasIds && !disabled) {
                canUpload = true;
            }
        } catch (Exception e) {
            // Any failure while reading IDs or the gate means "do not upload".
            Logger2.logException(tag,
                    StringDecoder2.decode(new byte[]{}, 98), e);
        }
        return canUpload;
    }

    public synchronized static boolean getForcedOff() {
        return forcedOff;
    }

    public static int getInterval(int intervalType) {
        // Debug mode returns 0 so that work is not held back.
        if (Logger2.debugMode) {
            Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 183));
            return 0;
        }
        int interval = 60000;
        try {
            // The map key is the type plus one, so type 0 reads key 1. A missing key unboxes null
            // and throws, which keeps 60000.
            interval = ConfigManager.getConfigMap().get(intervalType + 1);
        } catch (Exception unused) {
            // 保留默认间隔
        }
        Logger2.log(tag, ByteStringDecoder.decode(new byte[]{}, 131) + interval);
        return interval;
    }

    public static synchronized void setForcedOff(boolean forced) {
        forcedOff = forced;
    }

}
