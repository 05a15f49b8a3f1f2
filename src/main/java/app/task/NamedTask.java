package app.task;

import ads.mediation.util.AppLog;

/** A task with a name and a tag for the log; a failure of its work is logged, not thrown to the thread. */
public abstract class NamedTask implements Runnable {
    public final String name;
    public final String tag;

    public NamedTask(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            AppLog.logError(tag, name + ": " + e);
        }
    }
}
