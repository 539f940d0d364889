/*
 * Relays onNotified to listeners through notifyListeners. Once one pass returns normally, notified
 * stays true and later synchronized notifyOnce calls do nothing.
 */
package app.core;

import java.util.Set;

public final class ListenerNotifier extends ListenerRegistry {
    public boolean notified = false;

    public ListenerNotifier(Set listeners) {
        super(listeners);
    }

    public final synchronized void notifyOnce() {
        if (!notified) {
            notifyListeners(listener -> ((Listener) listener).onNotified());
            notified = true;
        }
    }
}
