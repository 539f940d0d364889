/*
 * Keeps a map from each listener to the Executor that should run it. notifyListeners wraps the
 * event in one ListenerTask per entry and hands it to that entry's executor. Every method locks on
 * the instance. Because listeners are map keys, adding one again replaces its executor, and
 * delivery order follows HashMap iteration.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class ListenerRegistry {

    public final Map listeners = new HashMap();

    public ListenerRegistry(Set set) {
        registerAll(set);
    }

    public final synchronized void addListener(Object listener, Executor executor) {
        this.listeners.put(listener, executor);
    }

    public final synchronized void registerAll(Set listeners) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            // Each set element must be a Reporter, or this throws ClassCastException.
            register((Reporter) it.next());
        }
    }

    public final synchronized void notifyListeners(ListenerEvent listenerEvent) {
        for (Map.Entry entry : (Set<Map.Entry>) this.listeners.entrySet()) {
            ((Executor) entry.getValue()).execute(new ListenerTask(listenerEvent, entry.getKey()));
        }
    }

    public final synchronized void register(Reporter reporter) {
        addListener(reporter.listener, reporter.executor);
    }
}
