package app.core;

/**
 * An option passed to ConfigWrapper.
 */
public interface ConfigOption {
}
