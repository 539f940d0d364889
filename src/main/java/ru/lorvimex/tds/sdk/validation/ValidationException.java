/*
 * A failed message field check, naming the field that caused it.
 */
package ru.lorvimex.tds.sdk.validation;

public class ValidationException extends Exception {
    public final String fieldName;

    public ValidationException(String message, String fieldName) {
        super(message);
        this.fieldName = fieldName;
    }
}
