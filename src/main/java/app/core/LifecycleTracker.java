/*
 * Glide Lifecycle that keeps started and destroyed flags and broadcasts start, stop and destroy to
 * its listeners. Each broadcast sets its flag before notifying, so a listener added meanwhile is
 * replayed the new state.
 */
package app.core;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleTracker implements Lifecycle {
    public final Set lifecycleObservers;
    public boolean started;
    public boolean destroyed;

    public LifecycleTracker() {
        super();
        // Weak keys mean the set never keeps a listener alive once nothing else references it.
        this.lifecycleObservers = Collections.newSetFromMap(new WeakHashMap());
    }

    @Override
    public void addListener(LifecycleListener listener) {
        this.lifecycleObservers.add(listener);
        // Replays the current state to the new listener: destroyed wins over started, and stop is
        // the default.
        if(this.destroyed) {
            listener.onDestroy();
            return;
        }

        if(this.started) {
            listener.onStart();
            return;
        }

        listener.onStop();
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        this.lifecycleObservers.remove(listener);
    }

    public void destroy() {
        this.destroyed = true;
        // A snapshot lets listeners add or remove themselves during the callbacks.
        for(Object observer: Util.getSnapshot(this.lifecycleObservers)) {
            ((LifecycleListener)observer).onDestroy();
        }
    }

    public void start() {
        this.started = true;
        for(Object observer: Util.getSnapshot(this.lifecycleObservers)) {
            ((LifecycleListener)observer).onStart();
        }
    }

    public void stop() {
        this.started = false;
        for(Object observer: Util.getSnapshot(this.lifecycleObservers)) {
            ((LifecycleListener)observer).onStop();
        }
    }
}
