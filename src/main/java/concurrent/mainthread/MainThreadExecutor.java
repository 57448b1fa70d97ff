/*
 * Runs each submitted task on the main thread by posting it to a handler on the main looper, never
 * inline.
 */
package concurrent.mainthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
