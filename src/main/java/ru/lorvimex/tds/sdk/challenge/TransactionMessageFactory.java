/*
 * Stores the four identifiers of one 3DS transaction and copies them into every message it builds.
 * createChallengeRequest and createErrorMessage each create a new object and set the message
 * version and the three transaction ids on it. Because those fields are final, all messages from
 * one instance agree on them. Error messages also take the numeric code from the ErrorCode, and
 * the description and detail as given.
 */
package ru.lorvimex.tds.sdk.challenge;

import ru.lorvimex.tds.sdk.error.ErrorCode;
import ru.lorvimex.tds.sdk.model.ChallengeRequest;
import ru.lorvimex.tds.sdk.model.ErrorMessage;

/**
 * Builds the CReq and Erro messages of one transaction with its ids filled in.
 */
public class TransactionMessageFactory {
    public final String threeDsServerTransactionId;
    public final String acsTransactionId;
    public final String sdkTransactionId;
    public final String messageVersion;

    public TransactionMessageFactory(String threeDsServerTransactionId, String acsTransactionId,
                                     String sdkTransactionId, String messageVersion) {
        this.threeDsServerTransactionId = threeDsServerTransactionId;
        this.acsTransactionId = acsTransactionId;
        this.sdkTransactionId = sdkTransactionId;
        this.messageVersion = messageVersion;
    }

    /**
     * Only the ids and the version are set; the request's other fields are left as the constructor
     * made them, for the caller to fill.
     */
    public ChallengeRequest createChallengeRequest() {
        ChallengeRequest request = new ChallengeRequest();
        request.messageVersion = messageVersion;
        request.threeDSServerTransID = threeDsServerTransactionId;
        request.acsTransID = acsTransactionId;
        request.sdkTransID = sdkTransactionId;
        return request;
    }

    /**
     * errorCode must not be null, since its code field is read directly.
     */
    public ErrorMessage createErrorMessage(ErrorCode errorCode, String description, String detail) {
        ErrorMessage message = new ErrorMessage();
        message.messageVersion = messageVersion;
        message.threeDSServerTransID = threeDsServerTransactionId;
        message.acsTransID = acsTransactionId;
        message.sdkTransID = sdkTransactionId;
        message.errorCode = errorCode.code;
        message.errorDescription = description;
        message.errorDetail = detail;
        return message;
    }
}
