package com.emvco3ds.sdk.spec;

/**
 * Thrown when the 3DS service is initialized a second time.
 */
public class SDKAlreadyInitializedException extends RuntimeException {
    public SDKAlreadyInitializedException(String message) {
        super(message);
    }
}
