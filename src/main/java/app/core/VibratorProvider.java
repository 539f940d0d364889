/*
 * Factory that returns a new ContextBoundService on each get(), built from its provider's context;
 * the provider must be a ContextModule or the cast throws.
 */
package app.core;

public final class VibratorProvider implements Factory {
    public final Provider contextProvider;

    public VibratorProvider(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new ContextBoundService(((ContextModule)this.contextProvider).getContext());
    }
}
