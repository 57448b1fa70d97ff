/*
 * A handler bound to the main looper that holds one pending task. Setting a task replaces the
 * previous one, and nothing here posts it.
 */
package concurrent.mainthread;

import android.os.Handler;
import android.os.Looper;

public class PendingTaskHandler extends Handler {
    private Runnable pendingTask = null;

    public PendingTaskHandler() {
        super(Looper.getMainLooper());
    }

    public Runnable getPendingTask() {
        return pendingTask;
    }

    public void setPendingTask(Runnable pendingTask) {
        this.pendingTask = pendingTask;
    }
}
