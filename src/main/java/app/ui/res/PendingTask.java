/*
 * Pairs a task id with the callback that DelayedTaskManager.postTask runs for it.
 */
package app.ui.res;

public class PendingTask {
    public DelayedTaskManager.Callback callback;
    public String taskId;
}
