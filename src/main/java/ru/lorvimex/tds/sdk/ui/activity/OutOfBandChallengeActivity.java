/*
 * Out-of-band screen: its button only shows progress and calls the challenge callback with no
 * entry, no resend, and the OOB continue flag set.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.os.Bundle;
import android.view.View;

import ru.lorvimex.tds.sdk.challenge2.ChallengeNativeActivity;
import ru.lorvimex.tds.sdk.model.YesNoOption;

/**
 * Out-of-band challenge: the cardholder confirms elsewhere (e.g. the bank's app), then continues.
 */
public class OutOfBandChallengeActivity extends ChallengeNativeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitButton.setOnClickListener(this::onContinueClicked);
    }

    private void onContinueClicked(View view) {
        showProgressView();
        // The entry is null because nothing is typed on this screen.
        challengeCallback.startChallenge(this, null, YesNoOption.NO, true);
    }
}
