/*
 * Listens for broadcast intents and tells a ChallengeEventListener when the one SDK transaction it
 * was built for has been closed. The constructor rejects a blank id or a null listener, so
 * onReceive can use both without checks.
 */
package ru.lorvimex.tds.sdk.challenge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.emvco3ds.sdk.spec.InvalidInputException;

import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;

public class TransactionClosedReceiver extends BroadcastReceiver {

    public final String sdkTransactionId;

    public final ChallengeEventListener listener;

    public TransactionClosedReceiver(String sdkTransactionId, ChallengeEventListener listener) {
        // Validation runs before the fields are set, so a failing check throws
        // InvalidInputException and no receiver is built.
        validateTransactionId(sdkTransactionId);
        validateListener(listener);

        this.sdkTransactionId = sdkTransactionId;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String receiverSdkTransactionId = intent.getStringExtra("sdkTransactionId");

        // Calling equals on the stored id means an intent without the extra yields null and simply
        // does not match.
        if (sdkTransactionId.equals(receiverSdkTransactionId)) {
            listener.onTransactionClosed();
        }
    }

    public final void validateTransactionId(String id) {
        // trim makes an id of only spaces count as empty.
        if (id == null || id.trim().isEmpty()) {
            final String message = "SDK transaction id is null or empty";
            Logger.log(LogLevel.ERROR, message);
            throw new InvalidInputException(message);
        }
    }

    public final void validateListener(ChallengeEventListener listener) {
        if (listener == null) {
            final String message = "Transaction closed listener cannot be null";
            Logger.log(LogLevel.ERROR, message);
            throw new InvalidInputException(message);
        }
    }
}
