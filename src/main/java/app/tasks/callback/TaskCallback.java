/*
 * Callback interface that receives a task's info together with its status.
 */
package app.tasks.callback;

import app.tasks.model.TaskInfo;
import app.tasks.model.TaskStatus;

public interface TaskCallback
{
    void onTaskUpdate(TaskInfo taskInfo, TaskStatus task);
}
