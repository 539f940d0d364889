/*
 * Immutable holder for the SDK values sent with an authentication request, exposed through the
 * AuthenticationRequestParameters getters.
 */
package ru.lorvimex.tds.sdk.challenge;

import app.core.AuthenticationRequestParameters;

public final class SdkParameters implements AuthenticationRequestParameters {
    public final String sdkTransactionId;
    public final String sdkReferenceNumber;
    public final String messageVersion;

    public final String sdkAppId;
    public final String sdkEphemeralPublicKey;
    public final String deviceData;

    /**
     * All six arguments are Strings, so callers must follow this order, which differs from the
     * field order: transaction id, device data, ephemeral public key, app id, reference number,
     * message version. Values are stored as given, with no null checks.
     */
    public SdkParameters(String sdkTransactionId,
                         String deviceData,
                         String sdkEphemeralPublicKey,
                         String sdkAppId,
                         String sdkReferenceNumber,
                         String messageVersion) {
        this.deviceData = deviceData;
        this.sdkTransactionId = sdkTransactionId;
        this.sdkAppId = sdkAppId;
        this.sdkReferenceNumber = sdkReferenceNumber;
        this.sdkEphemeralPublicKey = sdkEphemeralPublicKey;
        this.messageVersion = messageVersion;
    }

    @Override
    public String getDeviceData() {
        return deviceData;
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    @Override
    public String getSDKAppID() {
        return sdkAppId;
    }

    @Override
    public String getSDKEphemeralPublicKey() {
        return sdkEphemeralPublicKey;
    }

    @Override
    public String getSDKReferenceNumber() {
        return sdkReferenceNumber;
    }

    @Override
    public String getSDKTransactionID() {
        return sdkTransactionId;
    }
}
