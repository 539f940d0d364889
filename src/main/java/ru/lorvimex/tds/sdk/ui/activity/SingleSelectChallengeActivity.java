/*
 * Single select screen. On first creation it adds a ChallengeSingleSelectFragment built from the
 * intent's label and options; a recreated screen keeps the restored fragment. On submit it reads
 * the checked radio button's tag as the entry, shows progress, and calls the challenge callback
 * with no resend and no OOB continue.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.challenge2.ChallengeNativeActivity;
import ru.lorvimex.tds.sdk.fragment.ChallengeSingleSelectFragment;
import ru.lorvimex.tds.sdk.model.YesNoOption;

/**
 * Single select challenge: the cardholder picks one option and its name is the entry.
 */
public class SingleSelectChallengeActivity extends ChallengeNativeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChallengeSingleSelectFragment fragment = new ChallengeSingleSelectFragment();
            Bundle args = new Bundle();
            args.putCharSequence("challengeInfoLabel", getIntent().getStringExtra("challengeInfoLabel"));
            args.putParcelableArrayList("challengeSelectInfo",
                    getIntent().getParcelableArrayListExtra("challengeSelectInfo"));
            fragment.setArguments(args);
            // commitNow attaches the fragment at once, before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.challengeEntryContainer, fragment).commitNow();
        }
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View view) {
        RadioGroup group = findViewById(R.id.challengeSelectInfoRadioGroup);
        // With nothing checked the id is -1, for which findViewById returns null, so the entry
        // sent is null.
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        String entry = checked == null ? null : (String) checked.getTag();
        showProgressView();
        challengeCallback.startChallenge(this, entry, YesNoOption.NO, false);
    }
}
