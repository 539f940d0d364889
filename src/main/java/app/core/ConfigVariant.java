package app.core;

/**
 * A variant passed to ConfigWrapper.
 */
public interface ConfigVariant {
}
