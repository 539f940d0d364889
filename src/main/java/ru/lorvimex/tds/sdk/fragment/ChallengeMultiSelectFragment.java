/*
 * Builds the multi-select challenge screen. It inflates its layout, sets the info label from the
 * fragment arguments and adds one check box per name/value pair to the layout's group, so any
 * number of options can be checked at once.
 */
package ru.lorvimex.tds.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.NameValuePair;

public class ChallengeMultiSelectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.challenge_multi_select_fragment, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            TextView textView = (TextView) view.findViewById(R.id.challengeInfoLabel);
            textView.setText(bundle.getCharSequence("challengeInfoLabel"));
            List<NameValuePair> params = bundle.getParcelableArrayList("challengeSelectInfo");
            if (params != null && !params.isEmpty()) {
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.challengeSelectInfoGroup);
                for (NameValuePair param : params) {
                    CheckBox checkBox = new CheckBox(view.getContext());
                    checkBox.setText(param.value);
                    // The box shows the pair's value while its tag keeps the pair's name, so the
                    // name of each checked option is read back from the tag.
                    checkBox.setTag(param.name);
                    linearLayout.addView(checkBox);
                }
            }
        }
        return view;
    }
}
