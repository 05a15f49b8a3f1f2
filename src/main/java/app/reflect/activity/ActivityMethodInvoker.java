package app.reflect.activity;

import android.app.Activity;

import app.common.ActivityHolder;

/** Holds the game screen for the calls that need it. */
public class ActivityMethodInvoker {
    private static final ActivityMethodInvoker instance = new ActivityMethodInvoker();

    public static ActivityMethodInvoker getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        ActivityHolder.getInstance().setActivity(activity);
    }

    // The debug panel is the class that the game screen's 5-tap strip loads from its (hidden) config keys; no
    // code names one for this call, so it opens nothing.
    public void showDebugDialog() {
    }
}
