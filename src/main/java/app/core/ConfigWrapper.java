/*
 * Keeps only the given WrappedConfig; the option, count, enabled flag and variant passed to the
 * constructor are discarded.
 */
package app.core;

public final class ConfigWrapper {
    public final WrappedConfig config;

    public ConfigWrapper(WrappedConfig config, ConfigOption option, int count, boolean enabled, ConfigVariant variant) {
        this.config = config;
    }

    public final WrappedConfig getConfig() {
        return this.config;
    }
}
