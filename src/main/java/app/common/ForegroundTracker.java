/*
 * Follows the activity lifecycle once register has been called with the Application: it keeps
 * ActivityHolder pointing at the latest activity, keeps weak references to activities created but
 * not yet destroyed, and holds a background flag. The flag turns true when the current activity
 * stops in the main process and false on the next resume, and each change is reported once through
 * ListenerRegistry.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ad.util.ActivityUtils;
import ad.util.SdkContext;
import app.device2.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用转后台跟踪类
 */
public final class ForegroundTracker {

    public ForegroundTracker() {
        activityRefs = new ArrayList<>();
    }

    public static class InstanceHolder {
        public static final ForegroundTracker instance = new ForegroundTracker();
    }

    public static ForegroundTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 注册Activity生命周期监听，跟踪应用是否在后台
     *
     * @param app 应用application参数
     */
    public void register(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityHolder.getInstance().setActivity(activity);
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
                // Only a change from background notifies listeners, so ordinary resumes are
                // silent.
                if (isBackgrounded()) {
                    setBackgrounded(false);
                    ListenerRegistry.getInstance().notifyListeners(false);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When activity A opens B, B is created, started and resumed before A stops, so B
                // is already current and A's stop does not mark the app as backgrounded.
                if (activity == ActivityHolder.getInstance().getActivity() && DeviceUtils.isMainProcess(SdkContext.getApplication()) && !isBackgrounded()) {
                    // 只在当前Activity停止时执行转后台判定；如果是主进程，则修改后台状态为true
                    setBackgrounded(true);
                    ListenerRegistry.getInstance().notifyListeners(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    /**
     * Starts false; read and written from the lifecycle callbacks.
     */
    public boolean backgrounded;

    public boolean isBackgrounded() {
        return backgrounded;
    }

    private boolean setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
        return backgrounded;
    }

    // ---- 可能存在的多Activity ----

    public final List<WeakReference<Activity>> activityRefs;

    public void addActivity(Activity activity) {
        // Removing first keeps one entry per activity and also prunes collected ones.
        removeActivity(activity);
        activityRefs.add(new WeakReference<>(activity));
    }

    public void removeActivity(Activity activity) {
        List<WeakReference<Activity>> needRemove = new ArrayList<>();
        // Seeding with null makes removeAll also delete null entries, since it removes every
        // element the given list contains.
        needRemove.add(null);
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> ref = activityRefs.get(i);
            if (ref == null) {
                continue;
            }
            Activity act = ref.get();
            if (ActivityUtils.isActivityDead(act) || act == activity) { // 清除null值，清除已死掉的Activity，清除目标Activity
                needRemove.add(ref);

            }
        }
        // Removal happens after the loop so the list is not changed while it is indexed.
        activityRefs.removeAll(needRemove);

    }



}
