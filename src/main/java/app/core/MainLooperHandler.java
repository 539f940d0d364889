/*
 * Handler that dispatches on the given looper but also records the main looper when it is created.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public class MainLooperHandler extends Handler {
    public final Looper mainLooper;

    public MainLooperHandler(Looper looper) {
        super(looper);
        this.mainLooper = Looper.getMainLooper();
    }

    public MainLooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
        this.mainLooper = Looper.getMainLooper();
    }
}
