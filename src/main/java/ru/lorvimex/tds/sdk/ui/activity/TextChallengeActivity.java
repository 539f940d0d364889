/*
 * Text screen: onCreate adds a numeric EditText, hinted with the intent's challengeInfoLabel, to
 * the entry container. Submit shows progress and sends the typed text as the entry, with no resend
 * and no OOB continue.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.challenge2.ChallengeNativeActivity;
import ru.lorvimex.tds.sdk.model.YesNoOption;

/**
 * Text challenge: the cardholder types the code received and it is the entry.
 */
public class TextChallengeActivity extends ChallengeNativeActivity {
    public EditText entryField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryField = new EditText(this);
        // Requests a numeric keyboard.
        entryField.setInputType(InputType.TYPE_CLASS_NUMBER);
        entryField.setHint(getIntent().getStringExtra("challengeInfoLabel"));
        ((FrameLayout) findViewById(R.id.challengeEntryContainer)).addView(entryField);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View view) {
        showProgressView();
        // An empty field sends an empty string, not null.
        challengeCallback.startChallenge(this, entryField.getText().toString(), YesNoOption.NO, false);
    }
}
