package app.core;

/**
 * Outcome of a completed 3DS challenge.
 */
public interface CompletionEvent {
    String getTransactionStatus();
}
