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

    public Activity getActivity() {
        return ActivityHolder.getInstance().getActivity();
    }

    public void showDebugDialog() {
    }
}
