/*
 * Runs an action repeatedly on the main thread: a Timer thread fires a TimerTask that posts the
 * action to the SDK's main handler.
 */
package app.common;

import ad.util.SdkContext;

import java.util.Timer;
import java.util.TimerTask;

public class TaskTimer {
    public Timer timer;
    public TimerTask task;

    public void cancel() {
        if (timer != null) {
            // Stops future runs only; an action already posted to the main handler still runs.
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public final void post2(final Runnable runnable) {
        SdkContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public void schedule(long delay, long period, final Runnable action) {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped and
        // rebuilt for each call.
        cancel();
        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (action != null) {
                        post2(action);
                    }
                }
            };
        }

        if (timer != null) {
            timer.schedule(task, delay, period);
        }
    }
}
