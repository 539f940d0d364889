/*
 * HandlerThread whose Handler is created lazily on the thread's own looper. post and postDelayed
 * queue work onto this thread, which must already be started so that getLooper has a looper to
 * return.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {
    public Handler handler;

    public WorkerThread(String name) {
        super(name, 10);
    }

    public void post(Runnable action) {
        ensureHandler();
        handler.post(action);
    }

    public void postDelayed(Runnable action, long millis) {
        ensureHandler();
        handler.postDelayed(action, millis);
    }

    public final synchronized void ensureHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
    }
}
