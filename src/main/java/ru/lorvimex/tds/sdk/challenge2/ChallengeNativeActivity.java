/*
 * Fills the native challenge layout from intent extras. It sets the toolbar, header and info text,
 * the submit and resend buttons, the two expandable sections and the two logos, and applies the
 * SDK UI customization to each. It relies on the base onCreate having set uiCustomization and
 * challengeCallback first. Resend goes back through the registered challenge handler. Logo bitmaps
 * are recycled in onDestroy after the base teardown. Subclasses still have to supply the
 * challenge-specific behaviour.
 */
package ru.lorvimex.tds.sdk.challenge2;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.emvco3ds.sdk.spec.UiCustomization;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.images.SdkUtils;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.model.YesNoOption;
import ru.lorvimex.tds.sdk.ui.customization.SdkButtonCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkLabelCustomization;
import ru.lorvimex.tds.sdk.ui.view.ExpandableSection;

public abstract class ChallengeNativeActivity extends BaseChallengeActivity {

    /**
     * Shown only when both its label and text extras are non-empty.
     */
    public ExpandableSection whyInfoSection;
    public ExpandableSection expandInfoSection;
    public ImageView bankLogo;
    public ImageView paymentSystemLogo;
    /**
     * Public so subclasses can reach the submit button after onCreate.
     */
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.challenge_native_activity);
        // The toolbar must be the support action bar before applyToolbarCustomization runs. Until
        // then getSupportActionBar returns null and the customization is skipped.
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        applyToolbarCustomization();

        Intent intent = this.getIntent();
        String challengeInfoHeader = intent.getStringExtra("challengeInfoHeader");
        TextView challengeInfoHeaderElement = (TextView) this.findViewById(R.id.challengeInfoHeader);
        challengeInfoHeaderElement.setText(challengeInfoHeader);

        String challengeInfoText = intent.getStringExtra("challengeInfoText");
        TextView challengeInfoTextElement = (TextView) this.findViewById(R.id.challengeInfoText);
        challengeInfoTextElement.setText(challengeInfoText);

        String showChallengeInfoTextIndicator = intent.getStringExtra("challengeInfoTextIndicator");
        ImageView challengeInfoTextIndicatorElement = (ImageView)this.findViewById(R.id.challengeInfoTextIndicator);
        // Only "Y", in any case, shows the indicator. A null value or anything else hides it.
        challengeInfoTextIndicatorElement.setVisibility(
                "Y".equalsIgnoreCase(showChallengeInfoTextIndicator) ? View.VISIBLE : View.GONE);

        if (this.uiCustomization != null) {
            SdkLabelCustomization labelCustomization = (SdkLabelCustomization) this.uiCustomization.getLabelCustomization();
            // The heading gets bold styling with its own heading color, font and size. Size works
            // as in styleText: 20 at scaledDensity 1.5 gives 30 px, and 1 or less keeps the
            // default.
            if (challengeInfoHeaderElement.getText() != null && labelCustomization != null && !labelCustomization.isHeadingTextCustomizationEmpty()) {
                ColorStateList textColor = labelCustomization.getHeadingTextColor() != null ?
                        ColorStateList.valueOf(Color.parseColor(labelCustomization.getHeadingTextColor())) : null;
                String fontFamily = labelCustomization.getHeadingTextFontName() != null ?
                        labelCustomization.getHeadingTextFontName() : null;
                int fontSize = labelCustomization.getHeadingTextFontSize() > 1 ?
                        (int) (labelCustomization.getHeadingTextFontSize() * this.getResources().getDisplayMetrics().scaledDensity) : 0;
                CharSequence text = challengeInfoHeaderElement.getText();
                SpannableString styledText = new SpannableString(text);
                styledText.setSpan(new TextAppearanceSpan(fontFamily, Typeface.BOLD, fontSize, textColor, null),
                        0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                challengeInfoHeaderElement.setText(styledText);
            }
            // The body text takes only the general text color and sp size of the label
            // customization.
            applyTextCustomization(challengeInfoTextElement, (SdkLabelCustomization)this.uiCustomization.getLabelCustomization());
        }

        submitButton = (Button)this.findViewById(R.id.submitAuthenticationButton);
        String submitLabel = intent.getStringExtra("submitAuthenticationLabel");
        if (this.uiCustomization != null) {
            SdkButtonCustomization buttonCustomization =(SdkButtonCustomization) this.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.SUBMIT);
            applyTextCustomization(submitButton, buttonCustomization);
            applyButtonCustomization(submitButton, buttonCustomization);
        }
        // Text customization runs before the label is set, so it styles the view and not a span. A
        // null label leaves the button blank.
        submitButton.setAllCaps(false);
        submitButton.setText(submitLabel);

        Button resendButton = (Button)this.findViewById(R.id.resendInformationButton);
        String resendLabel = intent.getStringExtra("resendInformationLabel");
        // The resend button is hidden when its label is missing or only whitespace. Only a shown
        // button gets a click listener.
        if (resendLabel == null || resendLabel.trim().isEmpty()) {
            resendButton.setVisibility(View.GONE);
        } else {
            if (this.uiCustomization != null) {
                SdkButtonCustomization buttonCustomization =
                        (SdkButtonCustomization)this.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.RESEND);
                applyTextCustomization(resendButton, buttonCustomization);
                applyButtonCustomization(resendButton, buttonCustomization);
            }
            resendButton.setAllCaps(false);
            resendButton.setText(resendLabel);
            resendButton.setOnClickListener(this::onResendClicked);
            resendButton.setVisibility(View.VISIBLE);
        }

        whyInfoSection = this.findViewById(R.id.whyInformationSection);
        String whyInfoLabel = intent.getStringExtra("whyInfoLabel");
        String whyInfoText = intent.getStringExtra("whyInfoText");
        // Checked with isEmpty, not trim, so a whitespace-only label or text still shows the
        // section.
        if (whyInfoLabel != null && !whyInfoLabel.isEmpty() && whyInfoText != null && !whyInfoText.isEmpty()) {
            whyInfoSection.setButtonText(whyInfoLabel);
            whyInfoSection.setExpandableText(whyInfoText);
            whyInfoSection.setVisibility(View.VISIBLE);
        } else {
            whyInfoSection.setVisibility(View.GONE);
        }

        expandInfoSection = this.findViewById(R.id.expandInformationSection);
        String expandInfoLabel = intent.getStringExtra("expandInfoLabel");
        String expandInfoText = intent.getStringExtra("expandInfoText");
        if (expandInfoLabel != null && !expandInfoLabel.isEmpty() && expandInfoText != null && !expandInfoText.isEmpty()) {
            expandInfoSection.setButtonText(expandInfoLabel);
            expandInfoSection.setExpandableText(expandInfoText);
            expandInfoSection.setVisibility(View.VISIBLE);
        } else {
            expandInfoSection.setVisibility(View.GONE);
        }

        bankLogo = this.findViewById(R.id.bankLogo);
        paymentSystemLogo = this.findViewById(R.id.paymentSystemLogo);

        String bankLogoPath = intent.getStringExtra("issuerLogoPath");
        if (bankLogoPath != null) {
            // Asks for a bitmap sized to a 120 dp box. At density 2.0 that is 240 by 240 px. A
            // null path hides the logo.
            Bitmap bankLogoBitmap = SdkUtils.decodeSampledBitmap(bankLogoPath, dpToPx(120), dpToPx(120));
            bankLogo.setImageBitmap(bankLogoBitmap);
            bankLogo.setVisibility(View.VISIBLE);
        } else {
            bankLogo.setVisibility(View.GONE);
        }

        String psLogoPath = intent.getStringExtra("psLogoPath");
        if (psLogoPath != null) {
            Bitmap psLogoBitmap = SdkUtils.decodeSampledBitmap(psLogoPath, dpToPx(120), dpToPx(120));
            paymentSystemLogo.setImageBitmap(psLogoBitmap);
            paymentSystemLogo.setVisibility(View.VISIBLE);
        } else {
            paymentSystemLogo.setVisibility(View.GONE);
        }

        // Has the menu rebuilt on the toolbar installed above, so the cancel button and its
        // customization appear there.
        invalidateOptionsMenu();
    }

    public void applyButtonCustomization(View uiElement, SdkButtonCustomization buttonCustom) {
        // A null or empty customization leaves the layout's own background untouched.
        if (buttonCustom != null && !buttonCustom.isEmpty()) {
            int backgroundColor;
            if (buttonCustom.getBackgroundColor() != null) {
                backgroundColor = Color.parseColor(buttonCustom.getBackgroundColor());
            } else {
                try {
                    TypedValue typedValue = new TypedValue();
                    Resources.Theme theme = getTheme();
                    // Without a configured color, the theme's colorPrimary is used. A gray is the
                    // fallback if resolving it throws.
                    theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    backgroundColor = typedValue.data;
                } catch (Exception e) {
                    Logger.log(LogLevel.WARNING, "Error getting colorPrimary value", e);
                    backgroundColor = Color.parseColor("#8F8F8F");
                }
            }

            PaintDrawable drawable = new PaintDrawable(backgroundColor);
            if (buttonCustom.getCornerRadius() > 0) {
                // The corner radius is in dp. For example, 8 at density 2.0 becomes 16 px. A
                // radius of 0 or less keeps square corners.
                drawable.setCornerRadius(dpToPx(buttonCustom.getCornerRadius()));
            }
            uiElement.setBackground(drawable);
        }
    }

    private void onResendClicked(View view) {
        // Hands the resend to the registered handler, passing this activity as the first argument.
        this.challengeCallback.startChallenge(this,null, YesNoOption.YES, false);
    }

    public final int dpToPx(float dp) {
        // The result is truncated, not rounded. For example, 0.5 dp at density 1.5 is 0.75, which
        // becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void recycleBitmap(ImageView imageView) {
        if (imageView != null) {
            try {
                // A drawable that is not a BitmapDrawable throws ClassCastException here. That is
                // caught and logged, so teardown continues.
                BitmapDrawable d = (BitmapDrawable) imageView.getDrawable();
                if (d != null) {
                    Bitmap toRecycle = d.getBitmap();
                    toRecycle.recycle();
                }
            } catch (Exception e) {
                Logger.log(LogLevel.ERROR, "Error recycling bitmap", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so the progress dialog and receiver are already released.
        recycleBitmap(bankLogo);
        recycleBitmap(paymentSystemLogo);
    }
}
