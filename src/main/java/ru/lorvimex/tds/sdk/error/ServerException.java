/*
 * Carries an ACS Erro message: errorCode and errorDetail are the raw strings from the message, and
 * the description becomes the exception message.
 */
package ru.lorvimex.tds.sdk.error;

/**
 * An error message sent by the ACS.
 */
public class ServerException extends Exception {
    public final String errorCode;
    public final String errorDetail;

    public ServerException(String errorCode, String message, String errorDetail) {
        super(message);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
