/*
 * Builds a fixed, ordered list of startup step classes, creates each one through its no-argument
 * constructor, and sends it to the UI thread or the worker pool depending on its isMainThread
 * answer. Steps are dispatched in list order. Because every step runs asynchronously, steps on
 * different threads may finish in any order.
 */
package app.init;

import android.app.Application;

import ad.util.Logger2;
import ad.util.ThreadPools;
import ad.util.ThreadUtils;
import StringHelper.text.codec.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InitTaskRunner {
    /**
     * Filled on the first call to getTaskClasses. Because it is public, setting it beforehand
     * stops the default list from being built, and changing its entries changes what initAll
     * dispatches.
     */
    public static List<Class<? extends InitTask>> taskClasses;
    public static List<Class<? extends InitTask>> getTaskClasses() {
        if (taskClasses == null) {
            taskClasses = new ArrayList<>();
            taskClasses.add(PlatformInitTask.class);
            taskClasses.add(ManagerInitTask.class);
            taskClasses.add(MainInitTask.class);
            taskClasses.add(UriReceiverInitTask.class);
            taskClasses.add(MimoDebugInitTask.class);
            taskClasses.add(ServiceInitTask.class);
            taskClasses.add(LandingPageInitTask.class);
        }
        return taskClasses;
    }

    public static void runInBackground(final InitTask task, final Application application) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.init(application);
                }
            }
        });
    }

    public static void runOnMainThread(final InitTask task, final Application application) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.init(application);
                }
            }
        });
    }

    public static void initAll(final Application application) {
        for (Class<? extends InitTask> clazz : getTaskClasses()) {
            if (clazz == null) {
                continue;
            }
            // A class without an accessible no-argument constructor fails here. The error is
            // logged and only that step is skipped, so the remaining steps still run.
            InitTask task = null;
            try {
                task = clazz.newInstance();
            } catch (Exception e) {
                Logger2.error(StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 123), e.getMessage());
            }
            if (task == null) {
                continue;
            }
            if (task.isMainThread()) {
                runOnMainThread(task, application);
            } else {
                runInBackground(task, application);
            }
        }
    }
}
