package ru.lorvimex.tds.sdk.error;

/**
 * The ACS could not be reached or answered with a failed HTTP status.
 */
public class ConnectionException extends Exception {
    public final ErrorCode errorCode;

    public ConnectionException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
