/*
 * Abstract base for one statistics channel. Subclasses implement initialization, activity
 * lifecycle hooks, activity results, two pay overloads and three event overloads. Only trackEvent
 * has a body, and it does nothing unless overridden.
 */
package analytics.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 统计渠道的抽象类
 */
public abstract class StatsAdapter {

    /**
     * Returns a boolean so that callers can learn whether the channel initialized.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity act);

    public abstract void onResume(Activity act);

    /**
     * 默认空实现
     */
    public void trackEvent(Context context, String event, HashMap<String, String> param) {
    }

    public abstract void onPause(Activity act);

    public abstract void onDestroy(Activity act);

    /**
     * Two overloads with different parameter lists; subclasses must implement both.
     */
    public abstract void pay(double price, String function, int num, double amount, int input);

    public abstract void pay(double price, double amount, int num);

    public abstract void event(Context context, String event, String value);

    public abstract void event(Context context, String event, HashMap<String, String> values);

    public abstract void event(Context context, String event);

    public abstract void onActivityResult(Activity context, int requestCode, int resultCode, Intent intent);
}
