/*
 * Declares the contract one analytics backend fulfils: Application and Activity lifecycle hooks, a
 * GL context hand-off, an init that reports success as a boolean, and game-style tracking calls
 * for sign-in, levels, rewards, custom events, payments and item use. Subclasses must implement
 * every abstract method. Page tracking, account id, first-launch and common or custom parameter
 * hooks default to doing nothing, so a backend overrides only the ones it supports.
 */
package app.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsProvider {
    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void setOpenGLContext(GL10 gl10);

    /**
     * Unlike the void lifecycle hooks, start-up is reported as a boolean; what false means is left
     * to each subclass.
     */
    public abstract boolean init(Context context);

    /**
     * Empty default, like the four hooks below it: on a subclass that does not override it, the
     * call records nothing.
     */
    public void setFirstLaunchEvent(Context context, List<String> list) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void setAccountId(String id) {
    }

    public void trackCommonParameter(Map<String, Object> dictionary) {
    }

    public void trackCustomParameter(String key) {
    }

    public abstract void setDebugMode(boolean isDebug);

    public abstract void profileSignIn(String provider, String id);

    public abstract void profileSignIn(String id);

    public abstract void profileSignOff();

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void failLevel(String level, String reason);

    public abstract void finishLevel(String level, String reason);

    /**
     * Two overloads separate a coin reward from an item reward given as name, quantity and unit
     * price; trigger is passed through as a plain int.
     */
    public abstract void bonus(double coin, int trigger);

    public abstract void bonus(String item, int quantity, double price, int trigger);

    public abstract void event(Context context, String countName, HashMap<String, String> attributes);

    public abstract void event(Context context, String countName, String parameters);

    public abstract void event(Context context, String countName);

    public abstract void eventValue(Context context, String countName, HashMap<String, String> attributes, int duration);

    /**
     * pay has a coin form and an item form; source is a plain int code in both.
     */
    public abstract void pay(double cash, double coin, int source);

    public abstract void pay(double cash, String item, int quantity, double price, int source);

    public abstract void buy(String item, int quantity, double price);

    public abstract void use(String item, int quantity, double price);
}
