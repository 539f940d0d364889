package app.core;

/**
 * The SDK values that the 3DS server puts into the authentication request.
 */
public interface AuthenticationRequestParameters {
    String getDeviceData();

    String getSDKAppID();

    String getSDKEphemeralPublicKey();

    String getSDKReferenceNumber();

    String getSDKTransactionID();
}
