package ru.lorvimex.tds.sdk.error;

import app.core.ErrorInfo;

/**
 * The SDK Implementation of ErrorInfo interface.<br>
 * <br>
 * Contains errorCode and errorMessage attributes.<br>
 * <br>
 * Both getErrorCode() and getErrorMessage() method returns attribute from its name.<br>
 */

public class ErrorDetail implements ErrorInfo {
    public final String errorCode;
    public final String errorMessage;

    /**
     * Stores the code string, so DATA_DECRYPTION_FAILURE becomes "302". A null errorCode throws
     * NullPointerException here.
     */
    public ErrorDetail(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode.toString();
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
