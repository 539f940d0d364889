/*
 * Builds a new ListenerEntry on every get() by pairing an EntryListener taken from the stored
 * provider with the listening executor that ServiceLocator supplies.
 */
package app.core;

public final class ListenerEntryProvider implements ValueProvider {
    public final Provider listenerProvider;

    public ListenerEntryProvider(Provider provider, Provider otherProvider) {
        this.listenerProvider = provider;
    }

    @Override // app.core.ValueProvider
    public final Object get() {
        EntryListener entryListener = (EntryListener) this.listenerProvider.get();
        ListeningExecutor listeningExecutor = ServiceLocator.listeningExecutor();
        return new ListenerEntry(entryListener, listeningExecutor);
    }
}
