/*
 * Runnable base whose run calls the subclass's doWork, bracketed by listener onStart and onEnd
 * calls when a listener is set.
 */
package app.thread.pool;

/**
 * 任务
 */
public abstract class ChainTask implements Runnable {
    public int priority = 0;
    public NetworkState listener;
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public abstract void doWork();
    public int getPriority() {
        return priority;
    }
    @Override
    public void run() {
        if (listener!=null)listener.onStart(this);
        // If doWork throws, onEnd is skipped.
        doWork();
        if (listener!=null)listener.onEnd(this);
    }



}
