/*
 * Factory that builds a new ContextConfig on each get() from the shared default services and its
 * provider's context; the first constructor argument is not kept.
 */
package app.core;

public final class ConfigProvider implements Factory {
    public final Provider contextProvider;

    public ConfigProvider(Provider otherProvider, Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final ContextConfig get() {
        // contextProvider must be a ContextModule, or this cast throws ClassCastException.
        return new ContextConfig(SharedServices.getDefault(), ((ContextModule)this.contextProvider).getContext());
    }
}
