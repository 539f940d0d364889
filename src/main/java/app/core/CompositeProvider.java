/*
 * Builds a new CompositeService on each get, from the first provider's service and the second
 * provider's app info.
 */
package app.core;

public final class CompositeProvider implements Factory
{
    public final Provider firstProvider;
    public final Provider secondProvider;
    
    public CompositeProvider(final Provider firstProvider, final Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }
    
    @Override
    public final Object get() {
        // Both casts throw ClassCastException when a provider has another type.
        return new CompositeService((BaseService)this.firstProvider.get(), ((AppInfoProvider)this.secondProvider).getAppInfo());
    }
}
