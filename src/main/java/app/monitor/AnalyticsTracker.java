/*
 * Builds ad analytics actions and sends them through the Analytics library tracker named at
 * construction. Callers first get an action from buildAction, which picks the action name,
 * attaches the common params from addCommonParams, optional touch data, the event name and an
 * optional sn value, then pass it to track2. The constructor keeps the application context for the
 * later package, network and version lookups, and fetches the shared Analytics instance once.
 */
package app.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import app.device2.DeviceUtils;
import app.net.util.NetworkUtils;

/**
 * Analytics上报
 */
public class AnalyticsTracker {
    public Context context;
    public String trackerName;
    public Analytics analytics;
    /**
     * Passed by subclasses as the action argument of buildAction; when it is null or empty the
     * action is named after the event alone.
     */
    public String actionName;
    public AnalyticsTracker(Context context, String appName) {
        this.context = context.getApplicationContext();
        analytics = Analytics.getInstance(context);
        this.trackerName = appName;
    }

    public AdAction buildAction(String action, AdEvent event, TouchInfo touchInfo, String sn) {
        // Example: with an empty action and AdEvent.VIEW the action is created from "VIEW" only;
        // with a non-empty action it becomes the name and the event name is the second argument.
        AdAction adAction = TextUtils.isEmpty(action) ? Actions.newAdAction(event.name()) : Actions.newAdAction(action, event.name());
        addCommonParams(adAction);
        // Touch params are added only when touch data is given, so events without a touch carry
        // none of these keys.
        if (touchInfo != null) {
            adAction.addParam(StringDecoder2.decode(new byte[]{}, 73), touchInfo.width);
            adAction.addParam(StringDecoder.decode(new byte[]{}, 12), touchInfo.x);
            adAction.addParam(StringDecoder2.decode(new byte[]{}, 27), touchInfo.downY);
            adAction.addParam(StringDecoder2.decode(new byte[]{}, 209), touchInfo.height);
            adAction.addParam(StringDecoder.decode(new byte[]{}, 150), touchInfo.downX);
            adAction.addParam(StringDecoder.decode(new byte[]{}, 107), touchInfo.upY);
        }
        adAction.addParam(StringDecoder2.decode(new byte[]{}, 153), event.name());
        // sn is optional; null or empty values are left out rather than sent as blank params.
        if (!TextUtils.isEmpty(sn)) {
            adAction.addParam(StringDecoder.decode(new byte[]{}, 229), sn);
        }
        return adAction;
    }

    public void track2(AdAction adAction) {
        // Looks up the tracker by trackerName on each call and sends the action under a fixed
        // event key; the action should come from buildAction so the common params are present.
        analytics.getTracker(trackerName).track(StringDecoder.decode(new byte[]{}, 238), adAction);
    }

    /**
     * 添加公共属性参数
     *
     * @param action Action
     */
    public void addCommonParams(Action action) {
        String pn = context.getPackageName();
        String net = NetworkUtils.getNetworkName(context);
        // Each addParam returns the action, so the chain puts all five common params on the
        // caller's action; the timestamp is taken when the action is built, not when it is sent.
        action.addParam(StringDecoder2.decode(new byte[]{}, 39), net).addParam(StringDecoder.decode(new byte[]{}, 115), pn)
                .addParam(StringDecoder.decode(new byte[]{}, 147), DeviceUtils.getOwnVersionCode(context))
                .addParam(StringDecoder.decode(new byte[]{}, 72), DeviceUtils.getVersionName(context))
                .addParam(StringDecoder2.decode(new byte[]{}, 200), System.currentTimeMillis());
    }
}
