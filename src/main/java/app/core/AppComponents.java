/*
 * Builds a component engine from the given settings and a fresh DefaultKeyValueStore and keeps
 * both. It then attaches a ContextModule wrapping the given context to the engine.
 */
package app.core;

import android.content.Context;

public final class AppComponents implements ComponentProvider {
    public final ComponentEngine engine;
    public final KeyValueStore store;

    public AppComponents(Context context, ComponentSettings settings) {
        ContextModule module = new ContextModule(context);
        KeyValueStore store = new DefaultKeyValueStore();
        this.store = store;
        ComponentEngine engine = new ComponentEngine(settings, store);
        this.engine = engine;
        engine.attach(module);
    }
}
