/*
 * A Runnable that increments a counter on every run and can cancel the future it was scheduled
 * under.
 */
package task;

import java.util.concurrent.ScheduledFuture;

/** The login heartbeat: counts its beats while its schedule runs. */
public class TaskRunner implements Runnable {
    public ScheduledFuture future;
    public int beats;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void cancel(boolean interrupt) {
        // Does nothing until setFuture has supplied the scheduled handle.
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    @Override
    public void run() {
        beats++;
    }
}
