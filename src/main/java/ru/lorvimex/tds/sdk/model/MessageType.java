/*
 * The message type names written into and read from messageType fields.
 */
package ru.lorvimex.tds.sdk.model;

public enum MessageType {
    CREQ("CReq"),
    CRES("CRes"),
    ERRO("Erro");

    public final String strValue;

    MessageType(String strValue) {
        this.strValue = strValue;
    }
}
