package app.core;

/**
 * The configuration that ConfigWrapper holds.
 */
public interface WrappedConfig {
}
