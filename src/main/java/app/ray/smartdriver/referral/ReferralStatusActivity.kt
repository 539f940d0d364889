/*
 * Fills the referral status screen once, in onCreate, from AppContainer.instance.referral. It
 * shows the uppercased promo code with a share button, the days of referral premium left with a
 * plural label, and the invite and ride counts. The progress block is shown only while days
 * remain. Nothing on the screen refreshes after creation.
 */
package app.ray.smartdriver.referral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.core.ActivityReferralStatusBinding
import app.core.AppContainer
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.settings.gui.BaseSettingsActivity
import app.ray.smartdriver.utils.IntentHelper
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R
import java.util.Locale

/** The referral status: own promo code to share, free premium days left, invites and rides counted. */
class ReferralStatusActivity : BaseSettingsActivity() {

    companion object {
        /**
         * Takes no extras; the screen reads everything it shows from the referral object.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ReferralStatusActivity::class.java))
        }
    }

    private lateinit var binding: ActivityReferralStatusBinding

    override fun getAnalyticsScreenName() = "Статус рефералки"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReferralStatusBinding.inflate(layoutInflater, null, false)
        setContentView(binding.rootView)
        setUpToolbar()

        val referral = AppContainer.instance.referral
        // Uppercasing with English rules keeps letters such as "i" from turning into
        // locale-specific forms.
        binding.shareCode.text = referral.getPromoCode().uppercase(Locale.ENGLISH)
        binding.shareButton.setOnClickListener { IntentHelper.showShareDialog(this) }

        // Whole days of referral premium left, rounded up; none once it has ended.
        val left = Duration(DateTime.now().millis, referral.expiryMillis())
        // With 36 hours left, standardDays is 1 and the screen shows 2. With 1 ms left it shows 1.
        // At or past expiry, left is not positive and it shows 0.
        val days = if (left.millis > 0) left.standardDays + 1 else 0L
        binding.daysLeft.text = days.toString()
        binding.daysText.text = CommonUtils.getQuantityText(this, days, R.plurals.days)
        binding.progressBlock.visibility = if (days > 0) View.VISIBLE else View.GONE
        binding.statusText.text = getString(R.string.referralStatusCounts, referral.getInvites(), referral.getRides())
    }
}
