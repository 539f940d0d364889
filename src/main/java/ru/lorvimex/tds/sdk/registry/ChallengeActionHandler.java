package ru.lorvimex.tds.sdk.registry;

import android.app.Activity;

import ru.lorvimex.tds.sdk.model.YesNoOption;

/**
 * What a challenge screen calls with the cardholder's answer or cancel.
 */
public interface ChallengeActionHandler {
    void startChallenge(Activity activity, String challengeDataEntry, YesNoOption resendChallenge,
                        boolean continueOob);

    void cancel();
}
