/*
 * Immutable holder of a protocol error's four values, handed to the challenge callback through the
 * ErrorMessage interface; each getter returns its field as stored, null included.
 */
package ru.lorvimex.tds.sdk.error;

import app.core.ErrorMessage;

/**
 * Protocol error passed to the challenge callback.
 */
public class ErrorDetails implements ErrorMessage {
    /**
     * The constructor stores whatever it is given and checks nothing, so any of these four values
     * may be null.
     */
    public final String transactionId;
    public final String errorCode;
    public final String errorDescription;
    public final String errorDetails;

    public ErrorDetails(String transactionId, String errorCode, String errorDescription,
                        String errorDetails) {
        this.transactionId = transactionId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetails;
    }

    @Override
    public String getTransactionID() {
        return transactionId;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String getErrorDetails() {
        return errorDetails;
    }
}
