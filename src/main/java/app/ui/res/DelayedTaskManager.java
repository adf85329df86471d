/*
 * Runs callbacks after a delay on one shared Handler, keyed by task id. postTask records the task
 * in pendingTasks and its runnable in scheduledRunnables, then posts it. When the runnable fires,
 * it calls the callback and drops the pendingTasks entry.
 */
package app.ui.res;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class DelayedTaskManager {
    public static volatile DelayedTaskManager instance = null;
    /**
     * Handler() binds to the Looper of the thread that first calls getInstance, so callbacks run
     * on that thread, and that thread must have a Looper.
     */
    public Handler handler = new Handler();
    public Map<String, PendingTask> pendingTasks = new HashMap<String, PendingTask>();
    public Map<String, Runnable> scheduledRunnables = new HashMap<String, Runnable>();

    public static DelayedTaskManager getInstance() {
        if (instance == null) {
            synchronized (DelayedTaskManager.class) {
                if (instance == null) {
                    instance = new DelayedTaskManager();
                }
            }
        }
        return instance;
    }

    public void postTask(final String taskId, long delayMillis, final Callback callback) {
        final PendingTask task = new PendingTask();
        task.taskId = taskId;
        task.callback = callback;
        this.pendingTasks.put(task.taskId, task);
        final DelayedTaskManager.DelayedTask delayedTask = new DelayedTaskManager.DelayedTask() {
            // The callback runs before removal, so it still sees its own entry in pendingTasks.
            public void run() {
                if (task.callback != null) {
                    task.callback.onComplete(task.taskId);
                }
                pendingTasks.remove(task.taskId);
            }
        };
        delayedTask.task = task;
        this.scheduledRunnables.put(task.taskId, delayedTask);
        this.handler.postDelayed(delayedTask, delayMillis);
    }

    public abstract static class DelayedTask implements Runnable {
        public PendingTask task;
    }

    public interface Callback {
        void onComplete(String taskId);
    }
}
