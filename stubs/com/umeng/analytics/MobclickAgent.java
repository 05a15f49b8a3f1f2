/*
 * Each call is appended as an array to one shared list under that list's lock, and the event maps
 * are copied when kept, where the real agent reports events to its analytics service.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the analytics vendor's event agent (outside code that can't be had): keeps each call it is given, in order, in {@link #calls}. */
public class MobclickAgent {
    public enum PageMode {AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL}

    /** Each call as its method name followed by its arguments. */
    public static final List<Object[]> calls = new ArrayList<Object[]>();
    public static PageMode pageMode = PageMode.AUTO;

    private static void keep(Object... call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        keep("onResume", context);
    }

    public static void onPause(Context context) {
        keep("onPause", context);
    }

    public static void onKillProcess(Context context) {
        keep("onKillProcess", context);
    }

    public static void onPageStart(String page) {
        keep("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        keep("onPageEnd", page);
    }

    public static void onEvent(Context context, String eventId) {
        keep("onEvent", eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        keep("onEventObject", eventId, params == null ? null : new HashMap<String, Object>(params));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        keep("onEventValue", eventId, params == null ? null : new HashMap<String, String>(params), value);
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        keep("setFirstLaunchEvent", events);
    }

    public static void onProfileSignIn(String uid) {
        keep("onProfileSignIn", uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        keep("onProfileSignIn", provider, uid);
    }

    public static void onProfileSignOff() {
        keep("onProfileSignOff");
    }
}
