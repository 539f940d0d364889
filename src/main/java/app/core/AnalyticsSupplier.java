/*
 * Builds a fresh Reporter on each get from the Session that the wrapped source yields, paired with
 * the default Config.
 */
package app.core;

public final class AnalyticsSupplier implements ValueProvider {
    public final ValueSource provider;

    public AnalyticsSupplier(ServiceLocator2 sl, ValueSource provider) {
        super();
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new Reporter(((Session) this.provider.get()), Config.DEFAULT);
    }
}
