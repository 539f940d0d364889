package app.core;

/**
 * Receives the end of a 3DS challenge: completed, cancelled, timed out or failed.
 */
public interface ChallengeCallback {
    void completed(CompletionEvent completionEvent);

    void cancelled();

    void timedout();

    void protocolError(TransactionError protocolErrorEvent);

    void runtimeError(ErrorInfo runtimeErrorEvent);
}
