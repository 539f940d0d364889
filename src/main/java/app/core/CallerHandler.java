package app.core;

import android.os.Handler;
import android.os.Looper;

public abstract class CallerHandler {
    /**
     * A handler on the calling thread's looper, or on the main looper when that thread has none.
     */
    public static Handler obtain() {
        Looper looper = Looper.myLooper();
        return new Handler(looper == null ? Looper.getMainLooper() : looper);
    }
}
