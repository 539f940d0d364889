package app.core;

/**
 * The source that lifecycle events come from.
 */
public interface LifecycleEventSource {
}
