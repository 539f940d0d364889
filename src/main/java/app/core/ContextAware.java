package app.core;

/**
 * A holder of an Android context.
 */
public interface ContextAware {
}
