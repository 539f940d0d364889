/*
 * Shows a header line with a caption and an arrow above a body text that starts hidden. Every
 * constructor inflates the same layout into this FrameLayout, and a click anywhere on the section
 * rotates the arrow and shows or hides the body. Callers fill the caption and the body through
 * setButtonText and setExpandableText.
 */
package ru.lorvimex.tds.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.lorvimex.tds.sdk.R;

public final class ExpandableSection extends FrameLayout {

    public TextView expandButtonText;
    public TextView expandSectionText;
    public ImageView expandArrowImage;

    public ExpandableSection(Context context) {
        super(context);
        initViews(context);
    }

    public ExpandableSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExpandableSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ExpandableSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Passing this as the root attaches the layout's views directly under this FrameLayout, so
        // the lookups below find them in this section's own tree.
        View expandableSectionView = LayoutInflater.from(context)
                .inflate(R.layout.expandable_section, this);

        expandButtonText = expandableSectionView.findViewById(R.id.expandButtonText);
        expandArrowImage = expandableSectionView.findViewById(R.id.expandButtonArrowImage);
        expandSectionText = expandableSectionView.findViewById(R.id.expandSectionText);
        // GONE rather than INVISIBLE, so the collapsed body takes no space.
        expandSectionText.setVisibility(View.GONE);

        setupClickListener();
    }

    public final void setupClickListener() {
        ExpandableSection section = this;

        section.setClickable(true);
        section.setOnClickListener(view -> toggleExpansion(view));
    }

    private void toggleExpansion(View view) {
        // The arrow's rotation stands for the state, with 0 meaning collapsed. The first click
        // animates it to 180 and shows the body. The next click, starting from 180, turns it back
        // to 0 and hides the body.
        if (expandArrowImage.getRotation() == 0) {
            expandArrowImage.animate().rotation(180).start();
        } else {
            expandArrowImage.animate().rotation(0).start();
        }

        if (expandSectionText.getVisibility() == View.GONE) {
            expandSectionText.setVisibility(View.VISIBLE);
        } else {
            expandSectionText.setVisibility(View.GONE);
        }
    }

    public void setButtonText(String buttonName) {
        this.expandButtonText.setText(buttonName);
    }

    public void setExpandableText(String expandableText) {
        this.expandSectionText.setText(expandableText);
    }
}
