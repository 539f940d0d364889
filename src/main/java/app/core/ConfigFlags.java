/*
 * Serves four static boolean flags, each read from the FlagState that the shared instance's
 * supplier returns.
 */
package app.core;

import com.google.common.base.Suppliers;

public final class ConfigFlags implements ValueSupplier {
    /**
     * Public and not final, so reassigning it changes what every static flag method reads.
     */
    public static ConfigFlags instance = new ConfigFlags();
    public final ValueSupplier supplier;

    public ConfigFlags() {
        this.supplier = Suppliers.b(new FlagStateSupplier());
    }

    public static boolean isFeatureAlpha() {
        return ((FlagState) instance.get()).isEnabled();
    }

    public static boolean isFeatureBeta() {
        // Each flag maps to a differently named FlagState getter; for example, isFeatureBeta
        // returns isVisible.
        return ((FlagState) instance.get()).isVisible();
    }

    public static boolean isFeatureGamma() {
        return ((FlagState) instance.get()).isLoading();
    }

    public static boolean isFeatureDelta() {
        return ((FlagState) instance.get()).isClosed();
    }

    @Override
    public final Object get() {
        return (FlagState) this.supplier.get();
    }
}
