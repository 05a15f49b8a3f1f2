/*
 * Forwards the callbacks of an analytics provider contract to a shared EventReporter singleton.
 * Application hooks initialise it and record first launch, activity hooks mark it active, stop its
 * timer and report pause and resume, and level hooks become status-coded level events. The string
 * event overloads chain down to the map form, which widens values to Object and ends in
 * trackEvents. Purchase, payment, profile, debug, player-level and OpenGL hooks have empty bodies,
 * so those calls report nothing.
 */
package com.evlatec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.api.AnalyticsProvider;
import app.device.info.EventReporter;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends AnalyticsProvider {

    /**
     * This is where the map-based event overload ends; callers can also use it directly with
     * Object values.
     */
    public static void trackEvents(String eventId, Map<String,Object> map) {
        EventReporter.getInstance().report(eventId, map);
    }

    @Override
    public void applicationAttachBaseContext(Application context) {
        // Gives the reporter the Application. recordFirstLaunch in applicationOnCreate comes after
        // this when the hooks follow Android's attach-then-create order.
        EventReporter.getInstance().init(context);
    }

    @Override
    public void applicationOnCreate(Application context) {
        EventReporter.getInstance().recordFirstLaunch();
    }

    @Override
    public void bonus(double v, int i) {

    }

    @Override
    public void bonus(String s, int i, double v, int i1) {

    }

    @Override
    public void buy(String s, int i, double v) {

    }

    @Override
    public void event(Context context, String eventId) {
        // An empty value means no attribute is added below, so eventId is reported with an empty
        // map.
        event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String value) {
        HashMap<String, String> values = new HashMap<>();
        // Null or empty values are skipped. Otherwise the event id itself becomes the attribute
        // key, e.g. event(ctx, "shop", "open") reports shop with {shop=open}.
        if (!TextUtils.isEmpty(value)) {
            values.put(eventId, value);
        }
        event(context, eventId, values);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> attributes) {
        HashMap<String, Object> values = new HashMap<>();
        // Copies the String map into an Object map because trackEvents takes Map<String,Object>. A
        // null attributes map throws here from putAll.
        values.putAll(attributes);
        trackEvents(eventId, values);
    }

    @Override
    public void eventValue(Context context, String s, HashMap<String, String> hashMap, int i) {

    }

    @Override
    public void failLevel(String level, String reason) {
        // Level hooks share reportEvent and differ only by the status code: -1 for fail, 1 for
        // finish, 0 for start in startLevel.
        EventReporter.getInstance().reportEvent(-1, level, reason);
    }

    @Override
    public void finishLevel(String level, String reason) {
        EventReporter.getInstance().reportEvent(1, level, reason);
    }

    @Override
    public boolean init(Context context) {
        // Only flushes the reporter and always reports success; the reporter got its context
        // earlier in applicationAttachBaseContext.
        EventReporter.getInstance().flush();
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onCreate(Activity activity) {
        EventReporter.getInstance().markActive();
    }

    @Override
    public void onDestroy(Activity activity) {
        EventReporter.getInstance().stopTimer();
    }

    @Override
    public void onPause(Activity activity) {
        EventReporter.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Resume is reported to the reporter as an activity start, paired with onActivityPaused in
        // onPause.
        EventReporter.getInstance().onActivityStarted(activity);
    }

    @Override
    public void pay(double v, double v1, int i) {

    }

    @Override
    public void pay(double v, String s, int i, double v1, int i1) {

    }

    @Override
    public void profileSignIn(String s) {

    }

    @Override
    public void profileSignIn(String s, String s1) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void setAccountId(String accountId) {
        EventReporter.getInstance().saveString(accountId);
    }

    @Override
    public void setDebugMode(boolean b) {

    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    @Override
    public void setPlayerLevel(int i) {

    }

    @Override
    public void startLevel(String level) {
        // A started level has no reason, so an empty string fills the third argument.
        EventReporter.getInstance().reportEvent(0, level, "");
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        EventReporter.getInstance().setExtraParams(map);
    }

    @Override
    public void trackCustomParameter(String reportTag) {
        EventReporter.getInstance().setReportTag(reportTag);
    }

    @Override
    public void use(String s, int i, double v) {

    }

}
