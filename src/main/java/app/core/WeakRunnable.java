package app.core;

import java.lang.ref.WeakReference;

// Holds the host weakly so a pending task does not keep it alive.
public final class WeakRunnable extends Task {
    public final WeakReference reference;

    public WeakRunnable(ConnectionHost host) {
        this.reference = new WeakReference<>(host);
    }

    @Override
    public final void run() {
        ConnectionHost host = (ConnectionHost) this.reference.get();
        // The host has been collected, so the task does nothing.
        if (host == null) {
            return;
        }
        ConnectionHost.runPending(host);
    }
}
