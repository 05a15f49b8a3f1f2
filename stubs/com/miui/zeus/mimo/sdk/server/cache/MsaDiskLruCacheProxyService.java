package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

/**
 * Stand-in for the ad SDK's client of the system's shared ad-resource cache service (outside code
 * that can't be had): no such service runs here, so each call answers -1 (not done).
 */
public class MsaDiskLruCacheProxyService {

    public MsaDiskLruCacheProxyService(Context context) {
    }

    /** Deletes the entry from the service's cache. */
    public int a(String key) {
        return -1;
    }

    /** Copies the entry from the service's cache into the app's. */
    public int b(String key) {
        return -1;
    }
}
