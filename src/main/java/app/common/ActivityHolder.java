/*
 * Process-wide singleton holding a weak reference to the latest reported Activity, so it can be
 * read without keeping that Activity alive.
 */
package app.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityHolder {
    public ActivityHolder() {
    }

    public static class InstanceHolder { // 静态内部类，实现单例模式
        public static final ActivityHolder instance = new ActivityHolder();
    }

    public static ActivityHolder getInstance() {
        return ActivityHolder.InstanceHolder.instance;
    }

    public WeakReference<Activity> activityRef;

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivity(Activity activity) {
        Activity currentActivity = getActivity();
        // Setting the same live Activity again keeps the existing reference; passing null clears
        // it.
        if (currentActivity == null || currentActivity != activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
