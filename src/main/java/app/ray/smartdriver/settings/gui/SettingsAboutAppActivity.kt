/*
 * Builds the about-the-app settings screen from a view binding whose items each pass clicks to a
 * method that starts another activity, shows the rating dialog or plays the demo video. The
 * premium item is rebuilt from a billing status flow collected in the lifecycle scope. The premium
 * and referral items have their visibility recomputed in every onResume from the country check and
 * the stored promo code. Outgoing intents carry this screen's analytics name as their source
 * extra. A progress dialog opened before the demo video leaves the app is kept in a field, so the
 * next onResume can dismiss it.
 */
package app.ray.smartdriver.settings.gui

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.core.ActivityIntents
import app.core.Settings2
import app.core.AppContainer
import app.core.RateDialog
import app.core.SettingsAboutAppBinding
import app.core.SettingsProvider
import app.ray.billing.play.model.ProductStatus
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.privacy.Privacy
import app.ray.smartdriver.privacy.PrivacyPolicyActivity
import app.ray.smartdriver.privacy.TermsOfServiceActivity
import app.ray.smartdriver.referral.ReferralActivateActivity
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.support.gui.WebActivity
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SettingsAboutAppActivity : BaseSettingsActivity() {

    /**
     * Serves as the analytics screen name, and the same value becomes the source extra on the
     * intents this screen starts.
     */
    private val screenTitle: String = "О приложении"

    override fun getAnalyticsScreenName(): String = screenTitle

    private lateinit var binding: SettingsAboutAppBinding
    /**
     * Assigned only when the demo video was handed to another app; it stays set until onResume
     * dismisses it after the user returns.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = baseContext
        binding = SettingsAboutAppBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setUpToolbar()
            it.referralActivateItem.setClickObserver { openReferralActivate() }
            it.referralStatusItem.setClickObserver { openReferralStatus() }
            it.rateItem.setClickObserver { showRateDialog() }
            it.demoItem.setClickObserver { showDemoVideo() }
            it.privacyItem.setClickObserver { openPrivacyPolicy() }
            it.termsItem.setClickObserver { openTermsOfService() }
        }

        // Each emitted status resets both the title and the click handler, so the item always
        // matches the latest entitlement; collection ends when the lifecycle scope is cancelled.
        AppContainer.billing.premiumStatus
            .onEach { status: ProductStatus? ->
                val hasPremium = AppContainer.billing.isPremiumEntitled(status)
                binding.premiumItem.setTitle(context.getString(
                    if (hasPremium) ray.radardetector.R.string.settings_miscPremium
                    else ray.radardetector.R.string.update_buyButtonsTitle
                ))
                // With premium, the premium screen opens directly; without it, the purchase screen
                // class from CommonUtils is launched through SettingsProvider with this screen's
                // name.
                binding.premiumItem.setClickObserver {
                    if (hasPremium) this.launchScreen(PremiumActivity::class.java)
                    else SettingsProvider.launch(this, getAnalyticsScreenName()) {
                        launchScreen(CommonUtils.getPremiumActivityClass())
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Closes the demo progress dialog, if one exists, when the user comes back from the video
        // player.
        progressDialog?.dismiss()
        val isCentralAsian = CountryUtils.isCentralAsianCountry(baseContext)
        val hasReferralCode = AppContainer.referral.getPromoCode().isNotBlank()
        // Central Asian countries hide the premium item and both referral items; elsewhere exactly
        // one referral item shows, status with a non-blank promo code and activate otherwise, so a
        // code of only spaces counts as none.
        binding.premiumItem.visibility = if (isCentralAsian) View.GONE else View.VISIBLE
        binding.referralStatusItem.visibility = if (hasReferralCode && !isCentralAsian) View.VISIBLE else View.GONE
        binding.referralActivateItem.visibility = if (!hasReferralCode && !isCentralAsian) View.VISIBLE else View.GONE
    }

    private fun openReferralActivate() {
        startActivity(Intent(this, ReferralActivateActivity::class.java).apply {
            putExtra("from", getAnalyticsScreenName())
        })
    }

    private fun openReferralStatus() {
        startActivity(Intent(this, ReferralStatusActivity::class.java).apply {
            putExtra("from", getAnalyticsScreenName())
        })
    }

    fun showRateDialog() {
        RateDialog.source = "Настройки"
        // The source is written to a shared static field before showing, and nothing is shown once
        // the activity is finishing.
        if (!isFinishing) RateDialog().show(supportFragmentManager, "RateDialog")
    }

    // Tries the YouTube app first, then the browser, and finally shows an apology dialog.
    private fun showDemoVideo() {
        // Every locale except German picks the first video ID; German picks the second.
        val isRussian = !CommonUtils.isGermanLocale(baseContext)
        val youtubeId = if (isRussian) "3JyhUOYCSm4" else "Xm67e5-WjXc"
        var sourceInfo: String
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://$youtubeId")))
            sourceInfo = "прямая ссылка"
        } catch (ex: ActivityNotFoundException) {
            val url = "https://youtu.be/$youtubeId"
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                sourceInfo = "веб–ссылка"
            } catch (ex: ActivityNotFoundException) {
                AlertDialog.Builder(this@SettingsAboutAppActivity)
                    .setTitle(ray.radardetector.R.string.demoFailedTitle)
                    .setMessage(baseContext.getString(ray.radardetector.R.string.demoFailedMessage, url))
                    .show()
                sourceInfo = "диалог с извинениями"
            }
        }
        // Whichever branch ran, its outcome label is tracked and the demo-shown flag is persisted.
        AnalyticsHelper.trackEvent(baseContext, sourceInfo)
        Settings2.get(baseContext).edit().putBoolean("demoDialogWasShown", true).apply()
        // The progress dialog appears only when an external app was started, because onResume
        // dismisses it on return.
        if (sourceInfo != "диалог с извинениями")
            progressDialog = CommonUtils.showProgressDialog(this, ray.radardetector.R.string.settings_dialog_miscDemoProgress)
    }

    fun openPrivacyPolicy() {
        // GDPR countries get the in-app policy screen; all others load the web page inside
        // WebActivity.
        when {
            Privacy.isGdprCountry(baseContext) -> {
                startActivity(Intent(this, PrivacyPolicyActivity::class.java).apply {
                    putExtra("from", "О приложении")
                })
            }
            else -> {
                // Only "ru" passes through; any other language, for example "de", is requested as
                // "en".
                val lang = languageCode.let { if (it == "ru") it else "en" }
                startActivity(
                    ActivityIntents.createIntent(
                        this, WebActivity::class.java,
                        "title" to getString(ray.radardetector.R.string.settings_miscPrivacy),
                        "url" to "http://legal.example/sd_privacy.php?lang=$lang&platform=android",
                        "from" to getAnalyticsScreenName()
                    )
                )
            }
        }
    }

    /**
     * From API 24 the first entry of the configuration's locale list is used; older versions read
     * the single deprecated locale field.
     */
    val locale: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            resources.configuration.locales[0]
        else
            @Suppress("DEPRECATION") resources.configuration.locale

    /**
     * Lowercasing with Locale.ENGLISH keeps the result independent of the device locale's case
     * rules, such as the Turkish dotted i.
     */
    val languageCode: String
            get() = locale.language.lowercase(Locale.ENGLISH)

    fun openTermsOfService() {
        when {
            Privacy.isGdprCountry(baseContext) -> {
                startActivity(Intent(this, TermsOfServiceActivity::class.java).apply {
                    putExtra("from", "О приложении")
                })
            }
            else -> {
                // Unlike the privacy page, this sends the raw language code, so a German device
                // requests lang=de.
                startActivity(
                    ActivityIntents.createIntent(
                        this, WebActivity::class.java,
                        "title" to getString(ray.radardetector.R.string.settings_miscLicense),
                        "url" to "http://legal.example/sd_terms.php?lang=$languageCode&platform=android",
                        "from" to getAnalyticsScreenName()
                    )
                )
            }
        }
    }

    /**
     * Both helpers put the source under PremiumActivity.fromKey, which the premium click handler
     * depends on.
     */
    private fun launchScreen(clazz: Class<*>) {
        startScreenWithSource(clazz)
    }

    private fun startScreenWithSource(clazz: Class<*>) {
        startActivity(Intent(this, clazz).apply {
            putExtra(PremiumActivity.fromKey, getAnalyticsScreenName())
        })
    }

    companion object
}
