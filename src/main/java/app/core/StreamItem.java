package app.core;

/**
 * An item passed to CompletionObserver.onNext.
 */
public interface StreamItem {
}
