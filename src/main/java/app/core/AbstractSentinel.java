package app.core;

/**
 * Base of sentinel singletons.
 */
public abstract class AbstractSentinel {
}
