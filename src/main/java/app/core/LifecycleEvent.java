package app.core;

import android.app.Application;

/**
 * An activity lifecycle event that can be replayed to a callbacks object.
 */
public interface LifecycleEvent {
    void dispatchDestroy(Application.ActivityLifecycleCallbacks callbacks);
}
