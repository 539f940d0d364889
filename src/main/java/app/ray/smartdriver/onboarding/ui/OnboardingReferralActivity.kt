package app.ray.smartdriver.onboarding.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.widget.Toast
import androidx.activity.compose.setContent
import app.core.ActivityIntents
import app.core.AppContainer
import androidx.activity.enableEdgeToEdge
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.general.ShareHelper
import app.ray.smartdriver.onboarding.OnboardingNavigator
import app.ray.smartdriver.referral.ReferralActivateActivity
import app.ray.smartdriver.ui.theme.AppTheme
import ray.radardetector.R

/**
 * Onboarding screen that shows the user's promo code and handles four actions: copy, share, enter
 * a promo code and close. Each action is a lambda passed to ReferralScreen.
 */
class OnboardingReferralActivity : BaseActivity() {
    /**
     * This name is also the analytics screen for copy and share events, and it goes as the "from"
     * extra to ReferralActivateActivity.
     */
    override fun getAnalyticsScreenName(): String = "Онбординг Рефералка"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so whatever it sets up is in place before BaseActivity's
        // onCreate runs.
        DetectorApplication.ensureInitialized()
        super.onCreate(savedInstanceState)

        window.run {
            allowEnterTransitionOverlap = true
            // END gravity is resolved against the layout direction, so the screen slides in from
            // the right in left-to-right layouts and from the left in right-to-left ones.
            enterTransition = Slide(Gravity.getAbsoluteGravity(Gravity.END, resources.configuration.layoutDirection))
        }

        // The copy and share lambdas use this captured base context for the report, clipboard,
        // toast and analytics calls.
        val baseContext = this.baseContext
        setContent {
            AppTheme {
                // Copy builds its text from the ride report's economy, which is null when there is
                // no report, plus the promo code. Share builds its intent with nulls and no promo
                // code.
                ReferralScreen(
                    promoCode = AppContainer.referral.getPromoCode(),
                    copy = {
                        val report = AppContainer.rideStatistics.getReport(baseContext)
                        val text = ShareHelper.instance.buildShareText(baseContext, report?.economy, true, false, AppContainer.referral.getPromoCode())
                        val clip = ClipData.newPlainText(text, text)
                        val clipboard = baseContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(baseContext, R.string.referralShareCopyToast, Toast.LENGTH_SHORT).show()
                        AnalyticsHelper.logReferralCopied(baseContext, getAnalyticsScreenName())
                    },
                    share = {
                        startActivity(ShareHelper.instance.createShareIntent(applicationContext, null, null, false, false))
                        AnalyticsHelper.logReferralShared(baseContext, getAnalyticsScreenName())
                    },
                    enterPromoCode = {
                        startActivity(ActivityIntents.createIntent(this, ReferralActivateActivity::class.java, "from" to getAnalyticsScreenName()))
                    },
                    close = {
                        OnboardingNavigator.completeOnboarding(this, "Рефералка")
                    }
                )
            }
        }

        enableEdgeToEdge()
    }

    /**
     * Set in onResume, so the flags are applied again each time the activity comes back to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        // Immersive sticky fullscreen: hide status and navigation bars
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = 5894
    }

    /**
     * Back presses are ignored. The screen is left through close, which completes onboarding, or
     * by opening another activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {}
}
