package app.thread.pool;

/**
 * Both callbacks run on the task's pool thread, around doWork.
 */
public interface NetworkState {
    /**
     * Called when the task starts executing.
     * @param task
     */
    void onStart(ChainTask task);

    /**
     * Called when the task has finished executing.
     * @param task
     */
    void onEnd(ChainTask task);
}
