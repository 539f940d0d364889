package ru.lorvimex.tds.sdk.challenge;

/**
 * Told when the transaction behind a challenge screen is closed or the challenge ends.
 */
public interface ChallengeEventListener {
    void onChallengeFinished();

    default void onTransactionClosed() {
        onChallengeFinished();
    }
}
