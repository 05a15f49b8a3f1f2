package app.download.worker;

public class TaskEvent {
    public long taskId;
    public int progress;
    public int code;
    public String message;

    public TaskEvent(long taskId, int code, String message) {
        this.taskId = taskId;
        this.code = code;
        this.message = message;
    }

    // Only the task id and code are stored; the last two arguments are ignored.
    public TaskEvent(long taskId, int code, int escapeNum, String total) {
        this.taskId = taskId;
        this.code = code;
    }

    // The last argument is ignored.
    public TaskEvent(long taskId, int code, int progress, long time) {
        this.taskId = taskId;
        this.code = code;
        this.progress = progress;
    }

    // The last argument is ignored.
    public TaskEvent(long taskId, int code, int progress, int escapeNum) {
        this.taskId = taskId;
        this.code = code;
        this.progress = progress;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getCode() {
        return code;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }
}
