/*
 * Unchecked exception for failures inside the SDK; the three constructors take a message, a
 * wrapped cause, or both.
 */
package com.emvco3ds.sdk.spec;

/**
 * Internal failure of the SDK.
 */
public class SDKRuntimeException extends RuntimeException {
    public SDKRuntimeException(String message) {
        super(message);
    }

    public SDKRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKRuntimeException(Throwable cause) {
        super(cause);
    }
}
