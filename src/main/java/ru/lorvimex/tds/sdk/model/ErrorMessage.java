package ru.lorvimex.tds.sdk.model;

/**
 * Erro message sent to the ACS when the SDK finds a fault.
 */
public class ErrorMessage {
    public String messageType = MessageType.ERRO.strValue;
    public String messageVersion;
    public String threeDSServerTransID;
    public String acsTransID;
    public String sdkTransID;
    public String errorCode;
    public String errorComponent = "C";
    public String errorDescription;
    public String errorDetail;
    public String errorMessageType = MessageType.CRES.strValue;
}
