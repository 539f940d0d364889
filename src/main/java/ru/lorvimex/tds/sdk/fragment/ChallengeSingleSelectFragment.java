/*
 * Builds the single-select challenge screen the same way as the multi-select one, but adds one
 * radio button per name/value pair to a radio group so that only one option is checked at a time.
 * With no fragment arguments, the inflated layout is returned with neither label text nor options.
 */
package ru.lorvimex.tds.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.NameValuePair;

public class ChallengeSingleSelectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_single_select_fragment, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            TextView textView = (TextView) view.findViewById(R.id.challengeInfoLabel);
            textView.setText(bundle.getCharSequence("challengeInfoLabel"));
            List<NameValuePair> params = bundle.getParcelableArrayList("challengeSelectInfo");
            if (params != null && !params.isEmpty()) {
                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.challengeSelectInfoRadioGroup);
                for (NameValuePair param : params) {
                    RadioButton radioButton = new RadioButton(view.getContext());
                    radioButton.setText(param.value);
                    // The name is kept as the tag and the value is the visible text, so the chosen
                    // name is read from the checked button's tag.
                    radioButton.setTag(param.name);
                    radioGroup.addView(radioButton);
                }
            }
        }
        return view;
    }
}
