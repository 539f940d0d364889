/*
 * Shows the referral terms screen. It inflates the view binding, fills in the user's promo code
 * and terms text, and wires the share button and the code view to open the referral status screen.
 * On Android 13 and later it also registers a receiver for a share action broadcast that logs
 * which app was picked, and unregisters it in onDestroy under the same version check. Lifetime
 * premium owners get a reduced layout with the premium points hidden. Activity results are
 * forwarded to AccountActivity's handler together with this screen's analytics name.
 */
package app.ray.smartdriver.referral

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.main.AccountActivity
import app.ray.smartdriver.settings.gui.BaseSettingsActivity
import app.ray.smartdriver.utils.IntentHelper
import app.core.AppContainer
import app.core.ReferralInfoBinding
import ray.radardetector.R
import java.util.Locale

class ReferralInfoActivity : BaseSettingsActivity() {

    companion object {}

    lateinit var binding: ReferralInfoBinding
    /**
     * Only set on API 33 and later, so every access must sit behind the same SDK check as in
     * onCreate. On older versions the lateinit field is never assigned, and reading it would
     * throw.
     */
    lateinit var shareReceiver: BroadcastReceiver

    override fun getAnalyticsScreenName() = "Условия рефералки"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReferralInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolbar()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // EXTRA_CHOSEN_COMPONENT is the extra Android's share chooser fills in with
                    // the target the user picked.
                    val clickedComponent =
                        intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)!!
                    val clickedPackageName = clickedComponent.packageName
                    val clickedClassName = clickedComponent.shortClassName

                    AnalyticsHelper.referralShared("Условия", clickedPackageName, clickedClassName)
                }
            }
            // RECEIVER_NOT_EXPORTED stops other apps from delivering this action; the constant
            // exists from API 33, which the surrounding check guarantees.
            registerReceiver(
                shareReceiver,
                IntentFilter("app.ray.smartdriver.referral.ACTION_SHARE"),
                RECEIVER_NOT_EXPORTED
            )
        }

        binding.share.setOnClickListener { shareReferral() }
        binding.referralCode.setOnClickListener { openReferralStatus() }

        populateViews()

    }

    fun populateViews() = with(binding) {
        val context = baseContext
        val app = AppContainer.instance

        // Uppercasing with a fixed English locale keeps the code stable on devices whose locale
        // maps letters differently; under Turkish rules, for example, "i" would become a dotted
        // capital "İ".
        val refCode = app.referral.getPromoCode().uppercase(Locale.ENGLISH)
        referralCode.text = refCode
        infoPoint1.text = context.getString(R.string.referralInfoPoint1, refCode,
            context.getString(ru.lorvimex.tds.sdk.R.string.app_name))

        if (app.billing.hasEntitlement(PremiumPurchaseType.Lifetime)) {
            // при пожизненном премиуме скрываем эти элементы
            premiumHeader.visibility = View.GONE
            premiumPoint1.visibility = View.GONE
            premiumPoint1Icon.visibility = View.GONE
            premiumPoint2.visibility = View.GONE
            premiumPoint2Icon.visibility = View.GONE
            premiumPoint3Icon.visibility = View.GONE
            premiumPoint3.visibility = View.GONE
            shareDescription.text = context.getString(R.string.referralActivateSharePremium)
        }

        AnalyticsHelper.referralInfoShown()
    }

    private fun shareReferral() {
        IntentHelper.showShareDialog(this)
    }

    private fun openReferralStatus() {
        ReferralStatusActivity.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        AccountActivity.handleActivityResult(requestCode, resultCode, getAnalyticsScreenName())
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            unregisterReceiver(shareReceiver)
        }

        super.onDestroy()
    }
}
