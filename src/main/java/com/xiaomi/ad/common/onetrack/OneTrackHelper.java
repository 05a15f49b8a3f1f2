/*
 * Wraps one shared OneTrack tracker for the process: getInstance lazily builds a single helper,
 * initialize creates and configures the tracker from the application context, and trackEvent
 * forwards each event to it and logs it. initialize has to run before trackEvent, because oneTrack
 * is only assigned there.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import ad.util.SdkContext;

import java.util.Map;

public class OneTrackHelper {
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    public static volatile OneTrackHelper instance;
    public OneTrack oneTrack;

    public static OneTrackHelper getInstance() {
        // The outer check skips locking once the helper exists, and the inner check, under the
        // lock, keeps two racing threads from both creating one.
        if (instance == null) {
            synchronized (OneTrackHelper.class) {
                if (instance == null) {
                    instance = new OneTrackHelper();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(StringDecoder2.decode(new byte[]{}, 83))
                .setAutoTrackActivityAction(false)
                .setAppId(StringDecoder2.decode(new byte[]{}, 12))
                .build();

        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        oneTrack.setCustomPrivacyPolicyAccepted(true);

        // Debug mode follows the SDK-wide flag, while disable and test mode are forced off on
        // every call to initialize.
        OneTrack.setDebugMode(SdkContext.debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);

        MLog.i(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 205));
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        // Throws NullPointerException if initialize has not been called yet.
        oneTrack.track(eventName, params);

        // Log the tracking event
        String logMessage = StringDecoder.decode(new byte[]{}, 252) + eventName;
        MLog.i(StringDecoder2.decode(new byte[]{}, 106), logMessage);
    }
}
