/*
 * Adapts the AnalyticsProvider callbacks to the Umeng SDK: page and custom events go to
 * MobclickAgent, while payments, items and level progress go to UMGameAgent. applicationOnCreate
 * pre-initialises Umeng with an app key read from manifest metadata and a cached device id as the
 * channel; init then starts UmengStats once and sets the inited flag. Only activity resume, pause
 * and destroy are held back until init, while event, page, profile and game calls are forwarded
 * regardless of the flag. Custom events pass through UmengStats.buildBaseParams before they are
 * sent.
 */
package com.jd.ad.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qsbrdd.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.analytics.api.AnalyticsProvider;
import app.analytics.umeng.UmengStats;
import ads.mediation.util.AppLog;
import ads.mediation.util.DeviceInfo2;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsProvider {
    private static final String TAG = null;
    /**
     * Set by init and never cleared; it gates only the three activity lifecycle forwards.
     */
    private boolean inited = false;

    /**
     * Returns a two-slot array holding the general device id and the MAC address from Umeng's
     * DeviceConfig; either slot stays null if the context is null or the lookup throws.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception ignored) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void applicationOnCreate(Application appliation) {
        String umKey = DeviceInfo2.getMetaData(appliation, StringDecoder2.decode(new byte[]{}, 96));
        // The channel handed to Umeng is the cached device id, not a channel name from metadata.
        String umChannel = DeviceInfo.getCachedDeviceId();
        UMConfigure.preInit(appliation, umKey, umChannel);
    }

    @Override
    public void applicationAttachBaseContext(Application appliation) {
    }

    @Override
    public boolean init(Context context) {
        // Later calls skip UmengStats.init but still return true.
        if (!inited) {
            UmengStats.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean enabled) {
    }

    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
        if (!inited) {
            return;
        }

        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy(Activity context) {
        if (!inited) {
            return;
        }
        // Destroying an activity is reported to Umeng as process termination.
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }


    @Override
    public void event(Context context, String eventId) {
        // The null map is still passed through buildBaseParams, and whatever that returns decides
        // whether parameters are sent.
        this.event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        // The single value is stored under the event id itself as its key, so event(ctx, "level",
        // "3") sends the map {level=3}.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(eventId, value);
        this.event(context, eventId, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> attributes) {

        // The map from buildBaseParams is raw-typed, which lets an Integer be put into it below.
        HashMap params = UmengStats.buildBaseParams(attributes);
        AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 104),
                ByteStringDecoder.decode(new byte[]{}, 109) + eventId + StringDecoder2.decode(new byte[]{}, 37) + params);

        // For one fixed event id carrying one fixed key, a string value is replaced by its integer
        // parse under a fixed key; if the parse throws, the error is printed and the entry removed
        // before the parse stays removed.
        if (TextUtils.equals(eventId, ByteStringDecoder.decode(new byte[]{}, 30)) && params.containsKey(ByteStringDecoder.decode(new byte[]{}, 97))) {
            try {
                String value = (String) params.get(StringDecoder2.decode(new byte[]{}, 120));
                params.remove(StringDecoder2.decode(new byte[]{}, 252));
                params.put(StringDecoder2.decode(new byte[]{}, 124), Integer.parseInt(value));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty parameter map is sent to Umeng as null.
        if (params.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, params);
        }
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);

    }

    @Override
    public void profileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void pay(double money, double amount, int payType) {
        payType = convertPayType(payType);
        UMGameAgent.pay(money, amount, payType);
    }

    /**
     * Maps caller pay types into the range 1 to 99: 1 to 29 become 21 to 49, 100 to 149 become 50
     * to 99, and anything else becomes 1. For example 5 gives 25, 120 gives 70 and 0 gives 1.
     */
    private static int convertPayType(int payType) {
        int payType2 = 1;
        if (payType >= 1 && payType <= 29) {
            payType2 = payType + 20;
        } else if (payType >= 100 && payType < 150) {
            payType2 = payType + 50 - 100;
        }
        if (payType2 > 0 && payType2 < 100) {
            return payType2;
        }
        return 1;
    }

    @Override
    public void pay(double money, String item, int number, double price, int payType) {
        payType = convertPayType(payType);
        UMGameAgent.pay(money, item, number, price, payType);
    }

    @Override
    public void bonus(double coinAmount, int payType) {
        // Unlike pay, bonus passes payType to Umeng without convertPayType.
        UMGameAgent.bonus(coinAmount, payType);

    }

    @Override
    public void bonus(String item, int number, double price, int trigger) {
        UMGameAgent.bonus(item, number, price, trigger);
    }

    @Override
    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);

    }

    @Override
    public void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);

    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void failLevel(String level, String clazz) {
        // The clazz argument is dropped here and in finishLevel; only the level name reaches
        // Umeng.
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String clazz) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value) {
        // Attributes go to onEventValue as given, without buildBaseParams and with no null check.
        MobclickAgent.onEventValue(context, eventId, attributes, value);
    }
}
