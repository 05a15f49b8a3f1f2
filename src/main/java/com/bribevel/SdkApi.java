/*
 * A static facade over the ad manager, event dispatcher and SDK bridge singletons, for callers
 * such as native code. Most methods pass their arguments straight to one AdManager2 call and hold
 * no state of their own. The rest parse request or event JSON before passing it on, build a
 * screen-size map, open a web page activity, or defer a result by a short delay.
 */
package com.bribevel;

import android.content.Intent;
import android.os.Looper;

import com.web.WebPageActivity;

import ad.container.AdInfo;
import core.ads.mediation.manager.AdEventDispatcher;
import ad.container.AdManager2;
import ad.container.ConfigStore;
import ads.mediation.util.AppLog;
import ads.mediation.util.Size;
import ads.mediation.util.DeviceInfo;
import ads.mediation.util.DelayedTaskRunner;
import app.cache.config.SdkBridge;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.SecondaryStringDecoder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkApi {

    public static int getValue(int key) {
        return AdManager2.getInstance().getAdStatus(key);
    }

    public static void clearAll() {
        AdManager2.getInstance().showBanner();
    }

    public static void enqueueWithPriority(String text, boolean flag, int batchSeq) {
        AdManager2.getInstance().updateAd(text, flag, batchSeq);
    }

    public static void dropEntry(String id) {
        AdManager2.getInstance().loadAd(id);
    }

    /**
     * Returns 1 only if the text parses into a ConfigStore and the manager accepts that source; a
     * parse failure returns 0 without reaching the manager.
     */
    public static int submitRequest(String text) {
        ConfigStore request = new ConfigStore();
        if (request.parseJson(text)) {
            return AdManager2.getInstance().loadAdSource(request) ? 1 : 0;
        }
        return 0;
    }

    public static void applyConfig(int key, int appId) {
        AdEventDispatcher.getInstance().dispatchAdState(key, appId);
    }

    public static HashMap<String, String>  getDeviceInfo() {
        // Width and height come from the screen size of the shared bridge context and are stored
        // as decimal strings under two decoded keys, for example 1080 and 2340 become "1080" and
        // "2340".
        Size size = DeviceInfo.getScreenSize(SdkBridge.getSharedInstance().getContext());
        HashMap<String,String> info =new HashMap<>();
        info.put(SecondaryStringDecoder.decodeString(new byte[]{}, 202), String.valueOf(size.getWidth()));
        info.put(StringDecoder.decodeString(new byte[]{}, 14), String.valueOf(size.getHeight()));
        return info;
    }

    /**
     * This method and the next have no effect, and calls return at once.
     */
    public static void ignoreCode(int code) {
    }

    public static void ignoreEvent(String keyName, String text) {
    }

    public static int getState() {
        return AdManager2.getInstance().getState();
    }

    /**
     * 上报事件
     */
    public static void reportEvent(int key, String text) {
        String json = text;
        // replaceAll treats the decoded patterns as regular expressions, and each match is removed
        // before logging and parsing.
        json = json.replaceAll(StringDecoder.decodeString(new byte[]{}, 67), "");
        json = json.replaceAll(StringDecoder.decodeString(new byte[]{}, 173), "");
        AppLog.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 104),  StringDecoder.decodeString(new byte[]{}, 12) + key +
                SecondaryStringDecoder.decodeString(new byte[]{}, 144) + json);
        AdInfo ad = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Integer.valueOf throws NumberFormatException on a non-numeric id, and only
            // JSONException is caught here, so that case leaves the method without dispatching.
            if (jsonObject.has(SecondaryStringDecoder.decodeString(new byte[]{}, 50))) {
                ad = AdManager2.getInstance().findRecordById(Integer.valueOf(jsonObject.getString(StringDecoder.decodeString(new byte[]{}, 241))));
            }
        } catch (JSONException e) {
            // After a parse failure the event is still dispatched, with the cleaned text and a
            // null record.
            e.printStackTrace();
        }
        // When a matching record exists, its own JSON replaces the incoming text, so the
        // dispatcher gets the stored record rather than the caller's payload.
        if (ad != null) {
            json = ad.toJson();
        }
        AdEventDispatcher.getInstance().scheduleAdUpdate(key, json, ad);
    }

    public static void removeEntry(String sdkName) {
        AdManager2.getInstance().onAdRemoved(sdkName);
    }

    public static void flush() {
        AdManager2.getInstance().shrinkContainers();
    }

    public static void setLimit(String id, int value) {
        AdManager2.getInstance().onAdEvent(id, value);
    }

    public static boolean isMainThread() {
        // Compares the main looper's thread with the calling thread, so the result is true only on
        // the UI thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void updateConfig(String id) {
        AdManager2.getInstance().clearAd(id);
    }

    public static void enqueue(String text, boolean flag) {
        // Same as enqueueWithPriority with a batch sequence of 0.
        AdManager2.getInstance().updateAd(text, flag ,0);
    }

    public static void openPage(String url) {
        String msg = StringDecoder.decodeString(new byte[]{}, 247) + url;
        AppLog.logDebug(SecondaryStringDecoder.decodeString(new byte[]{}, 159), msg);
        Intent intent = new Intent(SdkBridge.getSharedInstance().getContext(), WebPageActivity.class);
        intent.putExtra(SecondaryStringDecoder.decodeString(new byte[]{}, 134), url);
        // Puts the web page in a new task, with the URL under a decoded extra key.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkBridge.getSharedInstance().getCurrentActivity().startActivity(intent);
    }

    public static void load(String json) {
        AdManager2.getInstance().closeAdByParams(json);
    }

    /**
     * Hands the text to the ad manager, deferred by 100 ms when it contains the marker string.
     */
    public static void sendDelayed(String text) {
        int delayMillis = 0;
        // A null text throws NullPointerException here, before anything is posted.
        if (text.contains(SecondaryStringDecoder.decodeString(new byte[]{}, 239))) {
            delayMillis = 100;
        }
        final String finalText = text;
        DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().handleAdResult(finalText);
            }
        }, delayMillis);
    }

    public static void cancelTask(String id) {
        AdManager2.getInstance().checkAd(id);
    }

    /**
     * 初始化
     */
    public static void init() {
        AdEventDispatcher.getInstance().init();
    }
}
