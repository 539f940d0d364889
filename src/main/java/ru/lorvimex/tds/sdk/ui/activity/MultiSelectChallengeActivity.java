/*
 * Multi select screen. On first creation it puts a ChallengeMultiSelectFragment, built from the
 * intent's label and options, into the entry container; after recreation the fragment manager
 * restores that fragment instead. On submit it collects the tags of the checked boxes in the
 * option group, shows progress, and sends the joined names as the entry, with no resend and no OOB
 * continue.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.challenge2.ChallengeNativeActivity;
import ru.lorvimex.tds.sdk.fragment.ChallengeMultiSelectFragment;
import ru.lorvimex.tds.sdk.images.SdkUtils;
import ru.lorvimex.tds.sdk.model.YesNoOption;

/**
 * Multi select challenge: the names of the checked options, comma separated, are the entry.
 */
public class MultiSelectChallengeActivity extends ChallengeNativeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when state is restored, so a recreated screen does not replace the restored
        // fragment and lose its checked boxes.
        if (savedInstanceState == null) {
            ChallengeMultiSelectFragment fragment = new ChallengeMultiSelectFragment();
            Bundle args = new Bundle();
            args.putCharSequence("challengeInfoLabel", getIntent().getStringExtra("challengeInfoLabel"));
            args.putParcelableArrayList("challengeSelectInfo",
                    getIntent().getParcelableArrayListExtra("challengeSelectInfo"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.challengeEntryContainer, fragment).commitNow();
        }
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View view) {
        LinearLayout group = findViewById(R.id.challengeSelectInfoGroup);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                // Each box's tag holds its option name. Checking none gives an empty list;
                // checking the boxes tagged "01" and "03" gives "01,03".
                names.add((String) child.getTag());
            }
        }
        showProgressView();
        challengeCallback.startChallenge(this, SdkUtils.joinWithComma(names), YesNoOption.NO, false);
    }
}
