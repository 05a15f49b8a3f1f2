/*
 * A Runnable meant to be scheduled repeatedly. Each run checks the volatile stop flag, and once
 * the flag is set it cancels its own future and notifies the callback.
 */
package task;

import java.util.concurrent.ScheduledFuture;

/** A poll that waits for its stop signal (setForceStop), then cancels its schedule and tells its callback once. */
public class PollTask implements Runnable {
    public volatile boolean forceStop;
    public ScheduledFuture future;
    public CancelCallback callback;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setCallback(CancelCallback callback) {
        this.callback = callback;
    }

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    @Override
    public void run() {
        // The isCancelled check keeps a later run from notifying twice. Without a future, nothing
        // happens even after a stop.
        if (!forceStop || future == null || future.isCancelled()) {
            return;
        }
        // false lets a run that is already executing finish instead of interrupting it.
        future.cancel(false);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
