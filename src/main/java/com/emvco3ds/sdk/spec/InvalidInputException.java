package com.emvco3ds.sdk.spec;

/**
 * Thrown when a caller passes an invalid or missing value to the SDK.
 */
public class InvalidInputException extends RuntimeException {
    public InvalidInputException(String message) {
        super(message);
    }
}
