/*
 * Sends one analytics event with an optional sn value and no touch data or monitor URLs, building
 * and tracking the action on the worker pool.
 */
package app.monitor;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ad.util.ThreadPools;

public class SingleEventTracker extends AnalyticsTracker {

    public SingleEventTracker(Context context, String appName) {
        super(context, appName);
    }

    /**
     * Returns at once; the action, with its timestamp, is built on the worker thread and then
     * sent.
     */
    public void trackEvent(final AdEvent event, final String sn) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAction(actionName, event, null, sn);
                track2(action);
            }
        });
    }

}
