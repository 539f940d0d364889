package ru.lorvimex.tds.sdk.error;

/**
 * A message from the ACS that breaks the 3DS protocol, found by the SDK.
 */
public class ProtocolException extends Exception {
    public final ErrorCode errorCode;
    public final String errorDetail;

    public ProtocolException(ErrorCode errorCode, String message, String errorDetail) {
        super(message);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
