/*
 * Base screen for a card-payment challenge. onCreate requires a transaction id extra, looks up the
 * registered action handler for it, and registers a local receiver for transaction-closed
 * broadcasts. The progress-shown flag survives recreation through the saved state and is re-shown
 * in onResume. Back, the toolbar cancel button and the cancel menu item all end in
 * cancelChallenge. Subclasses must call super.onCreate before setting their layout, because
 * uiCustomization and challengeCallback are filled there.
 */
package ru.lorvimex.tds.sdk.challenge2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.emvco3ds.sdk.spec.UiCustomization;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.wasabeef.blurry.Blurry;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.challenge.ChallengeEventListener;
import ru.lorvimex.tds.sdk.challenge.TransactionClosedReceiver;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.progress.ProgressViewDisplayer;
import ru.lorvimex.tds.sdk.registry.ChallengeActionHandler;
import ru.lorvimex.tds.sdk.registry.ChallengeRegistry;
import ru.lorvimex.tds.sdk.ui.customization.SdkTextCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkToolbarCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

public abstract class BaseChallengeActivity extends AppCompatActivity implements ChallengeEventListener {

    /**
     * Receives closed-transaction broadcasts for this activity's transaction id, with this
     * activity passed as its ChallengeEventListener. It is unregistered in onDestroy.
     */
    public TransactionClosedReceiver closedReceiver;

    /**
     * Read from the "uiCustomization" intent extra. It is null when the extra is absent, so every
     * use checks for null first.
     */
    public SdkUiCustomization uiCustomization;
    public ProgressViewDisplayer progressViewDisplayer;
    /**
     * Handler registered in ChallengeRegistry under the transaction id. cancelChallenge and
     * subclasses call it to act on the transaction.
     */
    public ChallengeActionHandler challengeCallback;
    /**
     * Set by showProgressView and saved across recreation. onResume uses it to show the progress
     * dialog again.
     */
    public boolean progressVisible;

    private static final String SHOW_PROGRESS_VIEW_ARG = "showProgressView";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressViewDisplayer = new ProgressViewDisplayer();

        Intent intent = getIntent();

        // Restores the progress flag before onResume runs, so a rotated or recreated screen shows
        // the progress view again.
        if (savedInstanceState != null) {
            progressVisible = savedInstanceState.getBoolean(SHOW_PROGRESS_VIEW_ARG);
        }

        String transactionId = intent.getStringExtra("sdkTransactionId");
        // A null, empty or all-whitespace id ends the activity at once, before any receiver is
        // registered.
        if (transactionId == null || transactionId.trim().isEmpty()) {
            Logger.log(LogLevel.ERROR, "Parameter 'sdkTransactionId' not specified. Finishing activity.");
            finish();
            return;
        }
        challengeCallback = ChallengeRegistry.find(transactionId);
        if (challengeCallback == null) {
            Logger.log(LogLevel.ERROR, "Cannot find registered challenge data callback for transaction " +
                    "(sdkId:" + transactionId + "). Finishing activity.");
            finish();
        }
        closedReceiver = new TransactionClosedReceiver(transactionId, this);
        // The filter matches only this action string. The receiver is built with the transaction
        // id, so it can tell which transaction a broadcast refers to.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                closedReceiver, new IntentFilter("ru.lorvimex.tds.sdk.transaction.TRANSACTION_CLOSED_ACTION"));

        uiCustomization = (SdkUiCustomization) intent.getSerializableExtra("uiCustomization");

        // Keeps the soft keyboard hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOW_PROGRESS_VIEW_ARG, progressVisible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the activity window.
        if (progressViewDisplayer.dialog != null) {
            progressViewDisplayer.dialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressVisible) {
            // Takes a new blurred capture of the restored layout to use as the dialog background.
            progressViewDisplayer.show(this, takeScreenshot(this));
        }
        // FLAG_SECURE stops the window content from showing in screenshots and on non-secure
        // displays while the challenge is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back cancels the transaction instead of only closing the screen.
        cancelChallenge();
    }

    public void applyTextCustomization(TextView textView, SdkTextCustomization textCustom) {
        // Does nothing when the view or customization is null, or when the customization is empty.
        // Colors go through Color.parseColor, which throws IllegalArgumentException on strings it
        // cannot parse.
        if (textView == null || textCustom == null || textCustom.isTextCustomizationEmpty()) {
            return;
        }
        if (textCustom.getTextColor() != null) {
            textView.setTextColor(Color.parseColor(textCustom.getTextColor()));
        }
        if (textCustom.getTextFontSize() > 0) {
            // The size is given in sp, so the system scales it for density and the user's font
            // setting. A value of 0 or less keeps the layout size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textCustom.getTextFontSize());
        }
    }

    /**
     * Returns null, not the original text, when there is nothing to style, so callers must handle
     * null. Font size is converted to pixels with scaledDensity: 16 at scaledDensity 2.0 gives 32
     * px. Sizes of 1 or less keep the default size. The style argument is a Typeface style constant.
     */
    public CharSequence styleText(CharSequence text, SdkTextCustomization customization, int style) {
        if (text != null && customization != null && !customization.isTextCustomizationEmpty()) {
            ColorStateList textColor = customization.getTextColor() != null ?
                    ColorStateList.valueOf(Color.parseColor(customization.getTextColor())) : null;
            String fontFamily = customization.getTextFontName() != null ?
                    customization.getTextFontName() : null;
            int fontSize = customization.getTextFontSize() > 1 ?
                    (int) (customization.getTextFontSize() * this.getResources().getDisplayMetrics().scaledDensity) : 0;
            SpannableString styledText = new SpannableString(text);
            styledText.setSpan(new TextAppearanceSpan(fontFamily, style, fontSize, textColor, null),
                    0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return styledText;
        }
        return null;
    }

    public void applyToolbarCustomization() {
        // getSupportActionBar returns null until a subclass installs its toolbar. Subclasses
        // therefore call this after setSupportActionBar.
        ActionBar toolbar = this.getSupportActionBar();
        if (toolbar != null && this.uiCustomization != null && this.uiCustomization.getToolbarCustomization() != null) {
            SdkToolbarCustomization customToolbar = (SdkToolbarCustomization) this.uiCustomization.getToolbarCustomization();
            if (customToolbar.getHeaderText() != null) {
                toolbar.setTitle(customToolbar.getHeaderText());
            }

            if (customToolbar.getBackgroundColor() != null) {
                int backgroundColor = Color.parseColor(customToolbar.getBackgroundColor());
                toolbar.setBackgroundDrawable(new PaintDrawable(backgroundColor));
            }

            if (!customToolbar.isTextCustomizationEmpty()) {
                // Style 1 matches Typeface.BOLD. If the title is null, styleText returns null and
                // the title is cleared.
                toolbar.setTitle(this.styleText(toolbar.getTitle(), customToolbar, 1));
            }
        }
    }

    @Override
    public void onChallengeFinished() {
        finish();
    }

    /**
     * Blurs the view with id scrollView at radius 20, sampling it at one half. Any failure,
     * including a missing view, is logged, and the method returns null.
     */
    public final Bitmap takeScreenshot(Activity activity) {
        Bitmap bitmap = null;
        try {
            bitmap = Blurry.with(activity)
                    .radius(20)
                    .sampling(2)
                    .capture(findViewById(R.id.scrollView))
                    .get();
        } catch(Exception e) {
            Logger.log(LogLevel.WARNING, "Unable to take screenshot of activity.");
        }
        return bitmap;
    }

    public void showProgressView() {
        // Set before showing, so a recreation between here and onResume still restores the dialog.
        progressVisible = true;
        // Lock the current orientation while the progress view is shown
        setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // A null capture makes ProgressViewDisplayer reuse the last background it stored.
        progressViewDisplayer.show(this, takeScreenshot(this));
    }

    private void onCancelClicked(View view) {
        cancelChallenge();
    }

    public final void cancelChallenge() {
        challengeCallback.cancel();
        // The handler is told first, then the screen closes.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.challenge_menu, menu);

        MenuItem cancelItem = menu.findItem(R.id.cancelTitleButton);
        if (cancelItem != null) {
            Button cancelButton = (Button) cancelItem.getActionView();
            // Clicks on a custom action view do not reach onOptionsItemSelected, so the button
            // needs its own listener.
            cancelButton.setOnClickListener(this::onCancelClicked);

            if (this.uiCustomization != null && this.uiCustomization.getToolbarCustomization() != null) {
                SdkToolbarCustomization toolbar = (SdkToolbarCustomization) this.uiCustomization.getToolbarCustomization();

                if (toolbar.getButtonText() != null) {
                    // Turning off all-caps keeps the configured text in the case it was given.
                    cancelButton.setAllCaps(false);
                    cancelButton.setText(toolbar.getButtonText());
                }

                cancelButton.setBackgroundColor(Color.TRANSPARENT);

                // The cancel button takes the CANCEL button text settings, but not their
                // background. The transparent background set just above is left in place.
                applyTextCustomization(cancelButton, (SdkTextCustomization) this.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.CANCEL));

            }
        }

        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Handles the cancel item when it is picked as a normal menu entry, for example from the
        // overflow.
        if (itemId == R.id.cancelTitleButton) {
            cancelChallenge();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
