/*
 * Completion event carrying the SDK transaction id and the final status, kept as the text of the
 * TransactionStatus value.
 */
package ru.lorvimex.tds.sdk.challenge;

import app.core.CompletionEvent;

import ru.lorvimex.tds.sdk.model.TransactionStatus;

public class TransactionResult implements CompletionEvent {
    public final String sdkTransactionId;
    public final String transactionStatus;

    public TransactionResult(String sdkTransactionId, TransactionStatus transactionStatus) {
        this.sdkTransactionId = sdkTransactionId;
        // Converted once here; a null status throws NullPointerException at construction.
        this.transactionStatus = transactionStatus.toString();
    }

    public String getSDKTransactionID() {
        return sdkTransactionId;
    }

    @Override
    public String getTransactionStatus() {
        return transactionStatus;
    }
}
