package com.emvco3ds.sdk.spec;

/**
 * Thrown when the 3DS service is used before it is initialized.
 */
public class SDKNotInitializedException extends RuntimeException {
    public SDKNotInitializedException(String message) {
        super(message);
    }
}
