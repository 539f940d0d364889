/*
 * Mutable CReq body serialized by AcsClient; messageType starts as "CReq", and every field left
 * unset stays null.
 */
package ru.lorvimex.tds.sdk.model;

/**
 * CReq message sent to the ACS.
 */
public class ChallengeRequest {
    public String messageType = MessageType.CREQ.strValue;
    public String messageVersion;
    public String threeDSServerTransID;
    public String acsTransID;
    public String sdkTransID;
    /**
     * Must hold a decimal number, because AcsClient parses it with Integer.parseInt and uses it as
     * a byte.
     */
    public String sdkCounterStoA;
    public ChallengeCancelIndicator challengeCancel;
    public String challengeDataEntry;
    public String challengeHTMLDataEntry;
    public String challengeNoEntry;
    public YesNoOption resendChallenge;
    public Boolean oobContinue;
}
