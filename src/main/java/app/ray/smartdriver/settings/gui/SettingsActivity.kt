/*
 * Builds the main settings screen: it inflates the layout, shows or hides rows by ad config,
 * camera presence, country and locale, and wires each row to a sub-screen, a toggle or an external
 * link. Row subtitles and the account row are derived from stored settings and the account state,
 * and are filled once in onCreate and again in every onResume. The account row can start email
 * confirmation with request code 2016, and onActivityResult handles that result. Companion helpers
 * build the fines, OSAGO and social-network intents, and they handle the header-tap counter that
 * unlocks the experimental settings.
 */
package app.ray.smartdriver.settings.gui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import app.core.ActivityIntents
import app.core.ActivitySettingsBinding
import app.core.AdsConfig
import app.core.AppContainer
import app.core.LanguageDialog
import app.core.Logger2
import app.core.PackageChecker
import app.core.SettingsProvider
import app.core.Settings2
import app.core.SupportDialogs
import app.core.SupportScreens
import app.ray.smartdriver.account.ui.AskEmailDialog
import app.ray.smartdriver.account.ui.ConfirmEmailActivity
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.fuel.FuelPreferences
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.poll.GasStationDialog
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.quicklaunch.QuickLaunchSettingsActivity
import app.ray.smartdriver.referral.ReferralActivateActivity
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.settings.ui.SettingsAccountActivity
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.tracking.RadarMode
import app.ray.smartdriver.utils.IntentHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.launch
import ray.radardetector.R
import java.util.Locale

/**
 * The screen name returned by getAnalyticsScreenName is also sent as the "from" extra to several
 * screens it opens, so they can report where they were reached from.
 */
class SettingsActivity : BaseSettingsActivity() {

    /**
     * Assigned in onCreate before any other use; every later method reads views through it, so
     * none of them may run before onCreate.
     */
    private lateinit var binding: ActivitySettingsBinding

    // Taps on the header that unlock the experimental settings
    private var tapCount = 0L

    /**
     * Used both as the analytics screen name and as the "from" value passed to the referral screen
     * and to GasStationDialog.
     */
    override fun getAnalyticsScreenName(): String = "Настройки"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be set as the content view before the visibility and listener setup
        // below touches any row.
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolbar()

        val applicationContext = applicationContext
        val context = baseContext

        // The container is shown or hidden right away; only the AdView creation and the request
        // run in the coroutine on lifecycleScope, which ends that work if the activity is
        // destroyed.
        if (AdsConfig.showAds(context)) {
            val containerId = AdsConfig.settingsBannerName(context)
            Logger2.debug("SettingsActivity/Adv", "begin load $containerId")
            // The AdView is built with the activity, not the base context, and is added to the
            // container before loadAd. The listener and the paid-event hook report under the same
            // containerId that was logged above.
            lifecycleScope.launch {
                val adView = AdView(this@SettingsActivity)
                adView.adUnitId = AdsConfig.settingsBannerUnitId()
                adView.setAdSize(AdSize.BANNER)
                binding.adContainer.addView(adView)
                val adRequest = AdRequest.Builder()
                    .build()
                adView.loadAd(adRequest)
                Logger2.debug("SettingsActivity/Adv", "begin end load $containerId")
                adView.adListener = AdsConfig.adListener(context, containerId, adView.adUnitId)
                adView.setOnPaidEventListener { valueAdapter ->
                    AnalyticsHelper.adPaidEvent(containerId, adView.adUnitId, valueAdapter)
                }
            }
            binding.adContainer.visibility = View.VISIBLE
        } else {
            binding.adContainer.visibility = View.GONE
        }

        // The recorder row appears only when RecorderUtils reports a camera, so its click observer
        // below can only fire on such devices.
        binding.recorder.visibility = if (RecorderUtils.hasCamera()) View.VISIBLE else View.GONE

        updateSettingsSubtitles(context)

        val isRussia = isRussia(applicationContext)

        // The fuel-prices row depends on Fuel.isBenzuberEnabled. Its checked state, set further
        // down, comes separately from FuelPreferences.
        binding.fuelPrices.visibility = if (Fuel.isBenzuberEnabled(context)) View.VISIBLE else View.GONE
        // Fines, OSAGO and main widgets are shown only when CountryUtils.isRussia is true for the
        // application context.
        binding.fines.visibility = if (isRussia) View.VISIBLE else View.GONE
        binding.osago.visibility = if (isRussia) View.VISIBLE else View.GONE
        binding.mainWidgets.visibility = if (isRussia) View.VISIBLE else View.GONE

        // The switch starts from the stored value. The observer reads the current value again at
        // tap time, stores its inverse under "mainWidgetsEnabled" and reports the new value. For
        // example, stored false becomes true, and true is sent to analytics.
        binding.mainWidgets.isChecked = Settings2.get(context).isMainWidgetsEnabled()
        binding.mainWidgets.setClickObserver {
            val isEnabled = !Settings2.get(context).isMainWidgetsEnabled()
            Settings2.get(context).edit().putBoolean("mainWidgetsEnabled", isEnabled).apply()
            AnalyticsHelper.mainWidgetsToggle(isEnabled)
        }

        updateAccount(context)

        val appComponents = Settings2.get(context)

        // The developer, Instagram and Facebook rows are always hidden here, so their listeners
        // below cannot be reached from this screen.
        binding.developer.visibility = View.GONE
        val isRussianCountry = CountryUtils.isRussia(context)
        // The Zen, VK and Telegram rows show when either the country check or the locale check is
        // true. A Russian-locale device outside Russia still sees them.
        val showExtraSocialNetworks = isRussianCountry || CommonUtils.isRussianLocale(context)
        binding.instagram.visibility = View.GONE
        binding.zen.visibility = if (showExtraSocialNetworks) View.VISIBLE else View.GONE
        binding.vk.visibility = if (showExtraSocialNetworks) View.VISIBLE else View.GONE
        binding.facebook.visibility = View.GONE

        binding.telegram.visibility = if (showExtraSocialNetworks) View.VISIBLE else View.GONE

        binding.radar.setClickObserver { startActivity(ActivityIntents.createIntent(this, SettingsRadarActivity::class.java)) }
        binding.fuelPrices.isChecked = FuelPreferences.factory.create(context).isEnabled()
        // Like the widgets toggle, this re-creates FuelPreferences at tap time and writes the
        // inverse of its "enabled" value, so the switch and the stored value stay in step.
        binding.fuelPrices.setClickObserver {
            val isEnabled = !FuelPreferences.factory.create(context).isEnabled()
            FuelPreferences.factory.create(context).edit().putBoolean("enabled", isEnabled).apply()
            AnalyticsHelper.fuelPricesToggle(isEnabled)
        }
        binding.recorder.setClickObserver { startActivity(ActivityIntents.createIntent(this, SettingsRecorderActivity::class.java)) }
        // Uses a plain Intent instead of ActivityIntents so the fixed "from" extra can be
        // attached.
        binding.quickLaunch.setClickObserver {
            val intent = Intent(this, QuickLaunchSettingsActivity::class.java)
            intent.putExtra("from", "Настройки")
            startActivity(intent)
        }

        // For Central Asian countries the referral row is removed and the about row's top is
        // re-anchored to the bottom of additionalHeader. The constraint set is cloned from the
        // current layout, so the other constraints stay as they are.
        if (CountryUtils.isCentralAsianCountry(context)) {
            binding.referral.visibility = View.GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.content)
            constraintSet.connect(R.id.about, ConstraintSet.TOP, R.id.additionalHeader, ConstraintSet.BOTTOM, 0)
            constraintSet.applyTo(binding.content)
        }

        // The target is chosen at tap time. A blank promo code opens activation, and any non-blank
        // code opens the status screen. onResume uses the same test to pick the row title.
        binding.referral.setClickObserver {
            val intent = if (AppContainer.referral.getPromoCode().isBlank()) {
                ActivityIntents.createIntent(this, ReferralActivateActivity::class.java)
            } else {
                ActivityIntents.createIntent(this, ReferralStatusActivity::class.java)
            }
            intent.putExtra("from", getAnalyticsScreenName())
            startActivity(intent)
        }
        binding.about.setClickObserver { startActivity(ActivityIntents.createIntent(this, SettingsAboutAppActivity::class.java)) }
        binding.support.setClickObserver { SupportDialogs.reportSettingsSupport(this) }
        binding.feedback.setClickObserver { SupportScreens.open(this) }
        binding.feedback.visibility = if (SupportScreens.isDisabled()) View.GONE else View.VISIBLE
        // The language row shows when a language has already been stored, or when the configured
        // locale's language is anything other than "ru". For example, empty storage with a device
        // in "de" shows it, and empty storage with "ru" hides it.
        binding.language.visibility = if (appComponents.language.isNotEmpty() || CommonUtils.getLocale(context).language != "ru") View.VISIBLE else View.GONE
        // The dialog is shown first, and analytics gets three values: the stored language, the
        // configured locale tag and the JVM default locale tag.
        binding.language.setClickObserver {
            LanguageDialog().show(supportFragmentManager, "language")
            val currentLocale = Settings2.get(context).language
            val configLocale = CommonUtils.getLocale(baseContext).toLanguageTag()
            val deviceLocale = Locale.getDefault().toLanguageTag()
            AnalyticsHelper.languageSettingsClick(currentLocale, configLocale, deviceLocale)
        }
        binding.fines.setClickObserver { openFines(this, "Настройки") }
        // Opens the map URL only if some app can resolve it, then reports whether the device is a
        // tablet and its locale tag.
        binding.radarBase.setClickObserver {
            val mapIntent = Intent(Intent.ACTION_VIEW)
            mapIntent.data = Uri.parse("https://map.example")
            IntentHelper.startIfResolvable(this, mapIntent)
            val isTablet = CommonUtils.isTablet(context)
            val languageCode = CommonUtils.getLocale(context).toLanguageTag()
            AnalyticsHelper.radarBaseOpen(isTablet, languageCode)
        }
        binding.osago.setClickObserver { openOsago(this, "Настройки") }
        binding.developer.setClickObserver { startActivity(ActivityIntents.createIntent(this, SettingsDeveloperActivity::class.java)) }
        binding.experimental.setClickObserver { startActivity(ActivityIntents.createIntent(this, SettingsExperimentalActivity::class.java)) }

        // Once experimentalOpened is stored, the row is shown and no tap listener goes on the
        // header. Otherwise each header tap goes through onExperimentalTap.
        val settings = Settings2.get(context)
        if (settings.isExperimentalOpened()) {
            binding.experimental.visibility = View.VISIBLE
        } else {
            binding.header.setOnClickListener { onExperimentalTap(this, settings, it) }
        }

        // Attaches the social-network listeners after the visibility decisions above. Hidden rows
        // still get a listener.
        setupClickListeners()

        val title = title.toString()

        // The toolbar title is read after the layout is set so that the opened event carries the
        // displayed title and the radar row title.
        AnalyticsHelper.settingsOpened(context, title, binding.radar.getTitle(), isRussia, isRussia)
    }

    /**
     * Each listener forwards to a companion handler with this activity. The handlers use
     * with(activity) to reach its context and package manager.
     */
    fun setupClickListeners() {
        binding.instagram.setOnClickListener { onInstagramClick(this, it) }
        binding.zen.setOnClickListener { onZenClick(this, it) }
        binding.vk.setOnClickListener { onVkClick(this, it) }
        binding.facebook.setOnClickListener { onFacebookClick(this, it) }
        binding.telegram.setOnClickListener { onTelegramClick(this, it) }
    }

    /**
     * Only request code 2016, which the account row uses for email confirmation, is handled. Any
     * other code falls through to super.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // On success the account row is refreshed first, then the account screen is opened.
            2016 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        val context = applicationContext
                        updateAccount(context)
                        val accountIntent = Intent(context, SettingsAccountActivity::class.java)
                        startActivity(accountIntent)
                    }
                    RESULT_CANCELED -> {
                        // ничего не делаем
                    }
                    else -> {
                        // A result other than OK or CANCELED for 2016 throws and crashes the
                        // activity.
                        throw IllegalStateException("Unexpected email confirm result code $resultCode")
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Re-derives everything that the sub-screens opened from here can change, so that returning to
     * this screen shows current values.
     */
    override fun onResume() {
        super.onResume()

        val context = baseContext
        // The title uses the same blank-promo-code test as the referral click observer, so the
        // label matches the screen that a tap will open.
        binding.referral.setTitle(
            context.getString(
                if (AppContainer.referral.getPromoCode().isBlank()) {
                    R.string.settings_promoCode
                } else {
                    R.string.referralSettingsStatusTitle
                }
            )
        )

        updateSettingsSubtitles(context)

        updateAccount(context)

        val fragmentManager = supportFragmentManager
        // Passes this screen's analytics name as the source. Whether a dialog actually appears is
        // decided inside GasStationDialog.
        GasStationDialog.showIfNeeded(context, fragmentManager, getAnalyticsScreenName())
    }

    /**
     * The branches are checked in order, and the first match wins: logged in, then pending or
     * unconfirmed email, then account enabled, else hidden. Each branch sets a new click observer,
     * so calling this again switches the row's behaviour.
     */
    @Suppress("DEPRECATION")
    fun updateAccount(context: Context) {
        if (AppContainer.account.isLoggedIn()) {
            binding.account.visibility = View.VISIBLE
            binding.account.setSubtitle(AppContainer.account.loginState.value)
            binding.account.hideSecondIcon()
            binding.account.setClickObserver { startActivity(Intent(applicationContext, SettingsAccountActivity::class.java)) }
        } else if (SettingsProvider.hasPendingConfirmation(context) || SettingsProvider.hasUnconfirmedEmail(context)) {
            binding.account.visibility = View.VISIBLE
            binding.account.setSubtitle(AppContainer.account.loginState.value)
            binding.account.setSecondIcon(R.drawable.settings_attention)
            binding.account.setClickObserver {
                val intent = Intent(this, ConfirmEmailActivity::class.java)
                startActivityForResult(intent, 2016)
            }
        } else if (AppContainer.account.isEnabled) {
            binding.account.visibility = View.VISIBLE
            binding.account.setSubtitle(getString(R.string.settings_account_login))
            binding.account.hideSecondIcon()
            binding.account.setClickObserver {
                // The non-null assertion requires loginState to hold a value by the time of the
                // tap; a null there throws.
                val current = AppContainer.account.loginState.value!!
                AskEmailDialog.show(this, current, false) { email ->
                    AppContainer.account.loginState.value = email
                    ActivityIntents.startActivityForResult(this, ConfirmEmailActivity::class.java, 2016)
                }
            }
        } else {
            binding.account.visibility = View.GONE
        }
    }

    /**
     * Builds the subtitles of the radar, recorder and quick-launch rows from Settings2, with no
     * side effects beyond setting text.
     */
    fun updateSettingsSubtitles(context: Context) {
        val store = Settings2.get(context)

        // Only RadarMode.Moto gets the moto label; every other mode is shown as car.
        val radarModeRes = when (store.getMode()) {
            RadarMode.Moto -> R.string.settings_radar_moto
            else -> R.string.settings_radar_car
        }
        binding.radar.setSubtitle(context.getString(radarModeRes))

        val recorderRes = if (store.isRecordVideo()) {
            R.string.settings_recorder_enabled
        } else {
            R.string.settings_recorder_disabled
        }
        binding.recorder.setSubtitle(context.getString(recorderRes))

        // Collects enabled quick-launch triggers into a comma-separated phrase. A trigger counts
        // only when its flag is on and its action is neither blank nor "disable". Bluetooth also
        // needs a non-blank device address.
        var actions = ""
        if (
            store.isQuickLaunchBluetooth() &&
            !store.getQuickLaunchBluetoothAddress().isBlank() &&
            "disable" != store.getQuickLaunchBluetoothAction()
        ) {
            actions += decapitalize(context.getString(R.string.settings_quickLaunch_bluetooth))
        }
        // The power trigger checks the boot action for both the blank test and the "disable" test.
        if (
            store.isQuickLaunchPower() &&
            !store.getQuickLaunchBootAction().isBlank() &&
            "disable" != store.getQuickLaunchBootAction()
        ) {
            // A separator is added only when something was already collected. For example,
            // Bluetooth and icon enabled with power off gives "x, z" with no leading comma.
            if (actions.isNotBlank()) {
                actions += ", "
            }
            actions += decapitalize(context.getString(R.string.settings_quickLaunch_boot))
        }
        if (
            store.isQuickLaunchIcon() &&
            !store.getQuickLaunchIconAction().isBlank() &&
            "disable" != store.getQuickLaunchIconAction()
        ) {
            if (actions.isNotBlank()) {
                actions += ", "
            }
            actions += decapitalize(context.getString(R.string.settings_quickLaunch_icon))
        }
        // With nothing collected, the disabled label is used. Otherwise only the first character
        // of the phrase is upper-cased; for example, "bluetooth, icon" becomes "Bluetooth, icon".
        val quickLaunchSubtitle = if (actions.isBlank()) {
            context.getString(R.string.settings_quickLaunch_disabled)
        } else {
            capitalize(actions)
        }

        binding.quickLaunch.setSubtitle(quickLaunchSubtitle)
    }

    companion object {

        /**
         * Thin wrapper over CountryUtils.isRussia, callable without an instance.
         */
        fun isRussia(context: Context): Boolean {
            return CountryUtils.isRussia(context)
        }

        /**
         * Lower-cases only the first character, using English locale rules, and keeps the rest.
         * The input must be non-empty, because index 0 is read.
         */
        private fun decapitalize(propertyName: String): String {
            val firstChar = propertyName[0].toString().lowercase(Locale.ENGLISH)
            return firstChar + propertyName.substring(1)
        }

        /**
         * Shared entry point so other screens can open fines with their own "from" source. The
         * same source goes to the intent and to analytics.
         */
        fun openFines(activity: Activity, from: String) {
            val intent = Intent(activity, FinesActivity::class.java)
            intent.putExtra("from", from)
            activity.startActivity(intent)
            AnalyticsHelper.finesOpen(activity, null, from)
        }

        /**
         * Three outcomes. If the proxy's "osago_web" value is non-blank, a WebActivity shows it.
         * Otherwise the "osago_url" intent is started when something resolves it, and failing
         * that, a store details page is opened.
         */
        fun openOsago(activity: Activity, from: String) {
            val osagoWeb = GoogleProxy.getInstance().getStringValue("osago_web")
            if (osagoWeb.isNotBlank()) {
                activity.startActivity(
                    ActivityIntents.createIntent(
                        activity,
                        WebActivity::class.java,
                        "from" to from,
                        "url" to osagoWeb,
                        "title" to "ОСАГО"
                    )
                )
                AnalyticsHelper.osagoOpen(osagoWeb, "Открываем веб-форму")
            } else {
                val osagoIntent = osagoIntent(GoogleProxy.getInstance())
                // Resolution is checked here so that analytics can tell the app launch (true) from
                // the store fallback (false).
                if (osagoIntent.resolveActivity(activity.packageManager) != null) {
                    IntentHelper.startIfResolvable(activity, osagoIntent)
                    AnalyticsHelper.osagoOpen(osagoWeb, "Открываем Пример.Приложение", true)
                } else {
                    IntentHelper.openMarketDetails(activity, "org.reactivephone")
                    AnalyticsHelper.osagoOpen(osagoWeb, "Страница Пример.Приложения в сторе", false)
                }
            }
        }

        /**
         * Wraps the proxy's "osago_url" string in an ACTION_VIEW intent, with no check of its
         * content.
         */
        fun osagoIntent(proxy: GoogleProxy): Intent {
            val osagoIntent = Intent(Intent.ACTION_VIEW)
            val url = proxy.getStringValue("osago_url")
            osagoIntent.data = Uri.parse(url)
            return osagoIntent
        }

        /**
         * Mirror of decapitalize; the string must likewise be non-empty.
         */
        private fun capitalize(propertyName: String): String {
            val firstChar = propertyName[0].toString().uppercase(Locale.ENGLISH)
            return firstChar + propertyName.substring(1)
        }

        /**
         * Each header tap raises the activity's counter. Taps 4, 5 and 6 show the remaining count,
         * 7 - tapCount, so 3, 2 and 1. Tap 7 and beyond store experimentalOpened and reveal the
         * row. Taps 1 to 3 give no feedback.
         */
        private fun onExperimentalTap(activity: SettingsActivity, settings: Settings2, v: View) {
            with(activity) {
                // The counter is a field of the activity, so it starts again from zero whenever
                // the activity is recreated, until the flag is stored.
                tapCount++
                val tapCount = tapCount
                if (tapCount >= 7) {
                    settings.edit().putBoolean("experimentalOpened", true).apply()
                    binding.experimental.visibility = View.VISIBLE
                    val toast = Toast.makeText(
                        activity,
                        "Экспериментальные настройки открыты",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                } else if (tapCount >= 4) {
                    val toast = Toast.makeText(
                        activity,
                        "Осталось " + (7 - tapCount) + " нажатий",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            }
        }

        /**
         * The account path depends on the locale. It tries the intent restricted to the app
         * package first, and falls back to the same URL without a package, so any browser can open
         * it.
         */
        private fun onInstagramClick(activity: SettingsActivity, v: View) {
            with(activity) {
                val context = baseContext
                val instagram =
                    "https://www.instagram.com/${if (CommonUtils.isGermanLocale(context)) "sample_account_de" else "sample_account"}/"
                val instagramIntent = Intent(Intent.ACTION_VIEW, Uri.parse(instagram))
                instagramIntent.setPackage("com.instagram.android")
                val intentResolved =
                    instagramIntent.resolveActivity(packageManager) != null
                // Analytics records whether the app-restricted intent resolved, not whether the
                // fallback succeeded.
                if (intentResolved) {
                    startActivity(instagramIntent)
                } else {
                    IntentHelper.startIfResolvable(
                        activity,
                        Intent(Intent.ACTION_VIEW, Uri.parse(instagram))
                    )
                }
                AnalyticsHelper.trackSocialNetworkOpen(activity.getAnalyticsScreenName(), "Instagram", intentResolved)
            }
        }

        /**
         * Same two-step pattern as Instagram: first an intent pinned to the package, then the
         * unrestricted URI if nothing resolves it.
         */
        private fun onZenClick(activity: SettingsActivity, v: View) {
            with(activity) {
                val uri = Uri.parse("https://zen.yandex.ru/id/0123456789abcdef01234567")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.yandex.zen")
                val resolved = intent.resolveActivity(packageManager) != null
                if (resolved) {
                    startActivity(intent)
                } else {
                    IntentHelper.startIfResolvable(activity, Intent(Intent.ACTION_VIEW, uri))
                }
                AnalyticsHelper.trackSocialNetworkOpen(activity.getAnalyticsScreenName(), "Дзен", resolved)
            }
        }

        /**
         * Picks the app's own URI scheme when the package is installed, and the https page
         * otherwise. Either way the launch goes through startIfResolvable, and the installed flag
         * is reported.
         */
        private fun onVkClick(activity: SettingsActivity, v: View) {
            with(activity) {
                val context = baseContext
                val vkInstalled = PackageChecker.isInstalled(context, "com.vkontakte.android")
                val vkUrl = if (vkInstalled) {
                    "vkontakte://group/sample.blog"
                } else {
                    "https://vk.com/sample.blog"
                }
                IntentHelper.startIfResolvable(
                    activity,
                    Intent(Intent.ACTION_VIEW, Uri.parse(vkUrl))
                )
                AnalyticsHelper.trackSocialNetworkOpen(activity.getAnalyticsScreenName(), "ВКонтакте", vkInstalled)
            }
        }

        private fun onFacebookClick(activity: SettingsActivity, v: View) {
            with(activity) {
                val context = baseContext
                val facebookInstalled = PackageChecker.isInstalled(context, "com.facebook.katana")
                val facebookUrl = if (facebookInstalled) {
                    "fb://page/100000000000001"
                } else {
                    "https://www.facebook.com/SamplePage/"
                }
                IntentHelper.startIfResolvable(
                    activity,
                    Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl))
                )
                AnalyticsHelper.trackSocialNetworkOpen(activity.getAnalyticsScreenName(), "Facebook", facebookInstalled)
            }
        }

        private fun onTelegramClick(activity: SettingsActivity, v: View) {
            with(activity) {
                val context = baseContext
                val telegramInstalled = PackageChecker.isInstalled(context, "org.telegram.messenger")
                val telegramUrl = if (telegramInstalled) {
                    "tg://sample_channel"
                } else {
                    "https://t.me/sample_channel"
                }
                IntentHelper.startIfResolvable(
                    activity,
                    Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl))
                )
                AnalyticsHelper.trackSocialNetworkOpen(activity.getAnalyticsScreenName(), "Telegram", telegramInstalled)
            }
        }
    }
}
