/*
 * Shows how much referral-granted premium time remains, painting the screen green or red and
 * choosing which buttons appear. onCreate reads the expiry time from the referral component in
 * AppContainer and turns it into whole days. From that it sets the status text, feature point
 * icons and day counter, then sends an analytics event and records the show and check time.
 * onResume repeats the expiry calculation only to colour the status bar. The "from" intent extra
 * must be present, because it is asserted non-null.
 */
package app.ray.smartdriver.licensing.ui

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.core.ActivityIntents
import app.core.ActivityPremiumStatusUpdateBinding
import app.core.AppContainer
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R
import java.util.Locale

class PremiumStatusUpdateActivity : BaseActivity() {

    private lateinit var binding: ActivityPremiumStatusUpdateBinding

    /**
     * Set in onCreate from the "updateCompleted" intent extra, which is false when the extra is
     * absent.
     */
    var updateCompleted = false

    override fun getAnalyticsScreenName(): String = "Обновление статуса премиума"

    /**
     * Passes this screen's analytics name to PremiumActivity under its fromKey, so the premium
     * screen can report where it was opened from.
     */
    fun openPremiumScreen() {
        startActivity(
            ActivityIntents.createIntent(
                this,
                PremiumActivity::class.java,
                PremiumActivity.fromKey to getAnalyticsScreenName(),
            ),
        )
    }

    fun closeScreen() {
        finish()
    }

    fun openReferralScreen() {
        startActivity(
            ActivityIntents.createIntent(
                this,
                ReferralStatusActivity::class.java,
                "from" to "Обновление статуса премиума",
            ),
        )
    }

    /**
     * Bound to referralButton, which is visible only while more than one full day of premium
     * remains; it finishes the screen just as closeScreen does.
     */
    fun dismissScreen() {
        finish()
    }

    companion object {

        /**
         * Puts the chosen icon at the start position and clears the other three drawables; the
         * checked icon is used when updateCompleted is true.
         */
        fun setPointIcon(
            c: Context,
            pointUpdate: TextView,
            updateCompleted: Boolean,
            uncheckedResId: Int,
            checkedResId: Int,
        ) {
            pointUpdate.setCompoundDrawablesWithIntrinsicBounds(
                c.resources.getDrawable(if (updateCompleted) checkedResId else uncheckedResId, c.theme),
                null,
                null,
                null,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityPremiumStatusUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.primaryButton.setOnClickListener {
            openPremiumScreen()
        }
        binding.secondaryButton.setOnClickListener {
            openReferralScreen()
        }
        binding.referralButton.setOnClickListener {
            dismissScreen()
        }
        binding.closeButton.setOnClickListener {
            closeScreen()
        }

        val from = intent.getStringExtra("from")
        updateCompleted = intent.getBooleanExtra("updateCompleted", false)

        val c = baseContext
        val now: Long = DateTime.now().millis
        val app = AppContainer.instance
        // The duration is negative once the expiry time has passed. standardDays truncates, so 36
        // hours left gives 1 and minus 12 hours gives 0.
        val expireDuration = Duration(now, app.referral.expiryMillis())
        val expireDays = expireDuration.standardDays

        // Premium counts as remaining only with at least two full days left, so 1 day 23 hours
        // (expireDays 1) still takes the red branch.
        val isPremiumLeft = expireDays > 1
        val action = if (isPremiumLeft) {
            binding.colorBar.setBackgroundColor(CommonUtils.instance.getColorCompat(c, R.color.referralGreen))
            binding.statusImage.setImageResource(R.drawable.triangle_green)
            binding.statusText.text = c.getString(R.string.referralPremiumAhead)
            binding.primaryButton.visibility = View.GONE
            binding.secondaryButton.visibility = View.GONE
            binding.referralButton.visibility = View.VISIBLE
            "Что я получаю"
        } else {
            binding.colorBar.setBackgroundColor(CommonUtils.instance.getColorCompat(c, R.color.referralRed))
            binding.statusImage.setImageResource(R.drawable.premium_status_triangle)
            // Within the red branch, a positive remainder under one day uses LastOne and one full
            // day uses LastTwo; an expired or zero remainder shows the end text.
            if (expireDuration.millis > 0) {
                binding.statusText.text = c.getString(if (expireDays == 0L) R.string.referralPremiumLastOne else R.string.referralPremiumLastTwo)
            } else {
                binding.statusText.text = c.getString(R.string.referralPremiumEnd)
            }
            binding.primaryButton.visibility = View.VISIBLE
            binding.secondaryButton.visibility = View.VISIBLE
            binding.referralButton.visibility = View.GONE
            "Конец премиума"
        }

        // Every feature point shows its checked icon exactly when premium remains, and all show
        // unchecked otherwise.
        setPointIcon(c, binding.pointUpdate, isPremiumLeft, R.drawable.premium_point_update, R.drawable.premium_point_update_checked)
        setPointIcon(c, binding.pointVoice, isPremiumLeft, R.drawable.premium_point_voice, R.drawable.premium_point_voice_checked)
        setPointIcon(c, binding.pointBackground, isPremiumLeft, R.drawable.premium_point_background, R.drawable.premium_point_background_checked)
        setPointIcon(c, binding.pointAverageSpeedCameras, isPremiumLeft, R.drawable.premium_point_cameras, R.drawable.premium_point_cameras_checked)
        setPointIcon(c, binding.pointVideo, isPremiumLeft, R.drawable.premium_point_video, R.drawable.premium_point_video_checked)

        // Adding one rounds a partial day up, so 36 hours left shows 2 and any expired state shows
        // 0.
        val days = if (expireDuration.millis > 0) expireDays + 1 else 0L
        binding.daysNumber.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (days < 10) 48f else if (days < 100) 32f else 24f,
        )
        // Extra top padding offsets the smaller font for longer numbers: 5 days gets 48sp and no
        // padding, while 150 days gets 24sp and 24 units of padding.
        val topPadding = if (days < 10) 0 else if (days < 100) 16 else 24
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        // scaledDensity converts the padding units to pixels, following the user's font scale like
        // the sp text size.
        binding.daysNumber.setPadding(0, (topPadding * outMetrics.scaledDensity).toInt(), 0, 0)
        binding.daysNumber.text = days.toString()
        val days_label = CommonUtils.instance.getQuantityText(baseContext, days.toLong(), R.plurals.days)
        binding.daysLabel.text = days_label.uppercase(Locale.ENGLISH)
        // The analytics day text is built only when both views are visible; this method never
        // changes their visibility, so the layout decides.
        val days_string = if (binding.daysNumber.visibility == View.VISIBLE && binding.daysLabel.visibility == View.VISIBLE) {
            binding.daysNumber.text.toString() + " " + binding.daysLabel.text
        } else {
            ""
        }

        // Update analytics
        AnalyticsHelper.sendPremiumUpdate(action, app.referral.getRides(), app.referral.currentSale(), days_string, from!!)

        // Stores the same timestamp used for the day calculation as both the shown and checked
        // time.
        app.referral.markShown(now)
        app.referral.markChecked(now)
    }

    override fun onResume() {
        super.onResume()

        // Change status bar color
        val c = baseContext
        val now: Long = DateTime.now().millis
        val referral = AppContainer.instance.referral
        val expireDuration = Duration(now, referral.expiryMillis())
        val expireDays = expireDuration.standardDays
        // Uses the same two-day threshold as onCreate, but with a fresh time, so the bar colour
        // can differ from the body if a boundary passes while the screen is open.
        val isPremiumLeft = expireDays > 1
        val window = window
        window.statusBarColor = CommonUtils.instance
            .getColorCompat(c, if (isPremiumLeft) R.color.referralGreen else R.color.referralRed)
    }
}
