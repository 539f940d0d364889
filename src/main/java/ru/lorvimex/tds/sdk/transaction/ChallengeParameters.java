/*
 * Plain holder of the four values that start a challenge. Its public fields have matching getters
 * and setters that store and return values without checks, so any field stays null until it is
 * set.
 */
package ru.lorvimex.tds.sdk.transaction;

/**
 * The values from the 3DS server's authentication response that start a challenge.
 */
public class ChallengeParameters {
    public String threeDSServerTransactionID;
    public String acsTransactionID;
    public String acsRefNumber;
    /**
     * Held as received; nothing here verifies or parses the signed content.
     */
    public String acsSignedContent;

    public String get3DSServerTransactionID() {
        return threeDSServerTransactionID;
    }

    public void set3DSServerTransactionID(String threeDSServerTransactionID) {
        this.threeDSServerTransactionID = threeDSServerTransactionID;
    }

    public String getAcsTransactionID() {
        return acsTransactionID;
    }

    public void setAcsTransactionID(String acsTransactionID) {
        this.acsTransactionID = acsTransactionID;
    }

    public String getAcsRefNumber() {
        return acsRefNumber;
    }

    public void setAcsRefNumber(String acsRefNumber) {
        this.acsRefNumber = acsRefNumber;
    }

    public String getAcsSignedContent() {
        return acsSignedContent;
    }

    public void setAcsSignedContent(String acsSignedContent) {
        this.acsSignedContent = acsSignedContent;
    }
}
