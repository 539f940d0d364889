package app.core;

/**
 * A protocol error of one 3DS transaction.
 */
public interface TransactionError {
    ErrorMessage getErrorMessage();

    String getSDKTransactionID();
}
