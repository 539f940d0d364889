package app.core;

/**
 * A 3DS protocol error message.
 */
public interface ErrorMessage {
    String getTransactionID();

    String getErrorCode();

    String getErrorDescription();

    String getErrorDetails();
}
