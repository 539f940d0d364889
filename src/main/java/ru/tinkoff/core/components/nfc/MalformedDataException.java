/*
 * Checked exception for malformed data, created empty, with a message, or wrapping another
 * exception as its cause.
 */
package ru.tinkoff.core.components.nfc;

public class MalformedDataException extends Exception {
    public MalformedDataException() {
    }

    public MalformedDataException(final String detailMessage) {
        super(detailMessage);
    }

    public MalformedDataException(final Throwable causeException) {
        super(causeException);
    }
}
