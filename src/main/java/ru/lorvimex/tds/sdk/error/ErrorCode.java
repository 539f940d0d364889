/*
 * Lists the transaction error types, each tied to a three-digit numeric string, and Jackson
 * serializes a constant as that string through toString.
 */
package ru.lorvimex.tds.sdk.error;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * An enumeration of possible transaction error types.<br>
 */
public enum ErrorCode {
    RECEIVED_MESSAGE_INVALID("101"),
    REQUIRED_DATA_MISSING("201"),
    CRITICAL_EXTENSION_NOT_RECOGNIZED("202"),
    DATA_FORMAT_INVALID("203"),
    TRANSACTION_ID_NOT_RECOGNIZED("301"),
    DATA_DECRYPTION_FAILURE("302"),
    TRANSACTION_TIMED_OUT("402"),
    PERMANENT_SYSTEM_FAILURE("404"),
    SYSTEM_CONNECTION_FAILURE("405");

    /**
     * ErrorDetail copies this string through toString, so there the code stands in for the
     * constant.
     */
    public final String code;

    ErrorCode(String code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public String toString() {
        return code;
    }
}
