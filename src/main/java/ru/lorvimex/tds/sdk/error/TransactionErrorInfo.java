package ru.lorvimex.tds.sdk.error;

import app.core.ErrorMessage;
import app.core.TransactionError;

/**
 * The SDK Implementation of TransactionError interface.<br>
 * <br>
 * Contains errorMessage and SDKTransactionID attributes.<br>
 * <br>
 * The getErrorMessage() method returns the errorMessage passed in constructor.<br>
 * The getSDKTransactionID() method returns the transactionId passed in constructor.<br>
 */

public class TransactionErrorInfo implements TransactionError {
    public final ErrorMessage errorMessage;
    public final String transactionId;

    /**
     * The transaction id comes first, the reverse of the field order. Neither value is
     * null-checked, so both getters can return null.
     */
    public TransactionErrorInfo(String transactionId, ErrorMessage errorMessage) {
        this.transactionId = transactionId;
        this.errorMessage = errorMessage;
    }

    @Override
    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getSDKTransactionID() {
        return this.transactionId;
    }

}
