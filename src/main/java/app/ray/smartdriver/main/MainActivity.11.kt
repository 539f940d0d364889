package app.ray.smartdriver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.CountDownTimer
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.a
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.ui.RenewDialogFragment
import app.ray.smartdriver.settings.gui.SettingsActivity
import app.ray.smartdriver.tracking.LocationTracker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.perf.FirebasePerformance
import app.core.AdsConfig
import core.AppConfig
import core.AppContainer
import app.core.FinesKeyboardBinding
import app.core.FinesPremiumBinding
import app.core.Logger2
import app.core.MainActivityBinding
import core.ReceiverHost
import app.core.Settings2
import core.Statistics2Binding
import core.SystemServices
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R

class MainActivity : BaseActivity(),
                     ReceiverHost,
                     View.OnFocusChangeListener,
                     View.OnTouchListener,
                     TextWatcher {

    private lateinit var binding: MainActivityBinding
    private lateinit var bindingFines: FinesPremiumBinding
    private lateinit var binding2: Statistics2Binding
    private lateinit var bindingFinesKeyboard: FinesKeyboardBinding

    private lateinit var actionBar: a

    private var countDownTimer: CountDownTimer? = null

    private var quickLaunch: String? = null
    private var quickStop = false
    private val lock = Object()
    private var isActive = true
    private var isKeyboardVisible = false
    private var bannerRequested = false
    private var carNumberProblem = false
    private var fromQuickStart = false
    private var quickStart = false
    private var bannerVisibility = View.GONE
    private var initialized = false
    private var interstitialAd: InterstitialAd? = null
    private var appUpdateManager: AppUpdateManager? = null
    private var installStateListener: InstallStateUpdatedListener? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * Both unregister calls are skipped when nothing was registered. They run before
     * super.onDestroy.
     */
    override fun onDestroy() {
        receiver?.let {
            unregisterReceiver(it)
        }
        appUpdateManager?.let { amg ->
            installStateListener?.let { isl ->
                amg.unregisterListener(isl)
                Logger2.info("Main/Update", "unregistered")
            }
        }
        super.onDestroy()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            // Focus on the plate fields shows the custom keyboard. Focus on the certificate field
            // hides it again.
            R.id.carID, R.id.regionID -> {
                bindingFinesKeyboard.keyboard.visibility = View.VISIBLE
                if (!carNumberProblem) {
                    clearCarNumberProblem(2)
                }
                if (hasFocus) {
                    showProgress()
                    if (v.id == R.id.regionID) {
                        hideKeyboard()
                    } else {
                        updateFromInput()
                    }
                } else {
                    bindingFines.carNumberTitle.setTextColor(
                        ContextCompat.getColor(applicationContext, R.color.grey_line)
                    )
                }
            }
            R.id.certificateID -> {
                if (hasFocus) {
                    checkPlateLength()
                    showProgress()
                    bindingFines.certificateInput.setHint(R.string.my_fines_form_certificate_id_hint)
                } else {
                    // The certificate hint is shown only while that field has focus.
                    bindingFines.certificateInput.setHint("")
                }
                bindingFinesKeyboard.keyboard.visibility = View.GONE
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger2.info("Main", "onNewIntent")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        val context = baseContext
        // Push intents are handled first and end the processing, so their extras never reach the
        // quick launch or stop handling.
        if (handlePushIntent(context, intent)) {
            Logger2.info("Main", "onNewIntent, push")
            return
        }
        val extra = "quickLaunch"
        val quickLaunch = intent.getStringExtra(extra)
        val stopExtra = "quickStop"
        val quickStop = intent.getBooleanExtra(stopExtra, false)
        Logger2.info(
            "Main", "onNewIntent, quick launch = ${this.quickLaunch}, extra = $quickLaunch\n," +
                    " quick stop = ${this.quickStop}, extra = $quickStop"
        )
        // The stop flag is cleared on the activity's stored intent, not on the incoming one. A
        // stop request takes precedence over a quick launch, and a blank quickLaunch extra is
        // ignored.
        if (quickStop) {
            this.intent.putExtra(stopExtra, false)
        } else if (!quickLaunch.isNullOrBlank()) {
            this.quickLaunch = quickLaunch
            tryQuickLaunch()
        } else if (AppContainer.instance.manager.isRunning()) {
            Logger2.info("Main", "onNewIntent, running service")
            requestStartPermissions(false)
        }
    }

    /**
     * Only READ_PHONE_STATE and BLUETOOTH_CONNECT may be denied without blocking the start. Any
     * other denied permission sets granted to false. An empty grantResults array leaves granted
     * true.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var granted = true
        for (i in grantResults.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                val permission = permissions[i]
                // a denied phone or bluetooth permission does not block the start
                if (permission != android.Manifest.permission.READ_PHONE_STATE &&
                    permission != android.Manifest.permission.BLUETOOTH_CONNECT
                ) {
                    granted = false
                } else {
                    // Denying either of the two optional permissions turns off the
                    // "requestPhonePermission" setting, so this request is not repeated.
                    Settings2.get(baseContext).edit().putBoolean("requestPhonePermission", false).apply()
                }
            }
        }
        // Only request code 100 leads to a start. The analytics call below still runs for every
        // request code.
        if (requestCode == 100 && granted) {
            onGrantedStart(quickStart)
        }
        AnalyticsHelper.logPermissionsResult(applicationContext, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        Logger2.info("Main", "onResume")
        val context: Context = baseContext
        applyTheme(context)
        updateDrivingState(context)
        // Before initialisation nothing is refreshed. If isActive is false, this resume only sets
        // it back to true and skips refreshUi.
        if (initialized) {
            if (isActive) {
                refreshUi()
            } else {
                isActive = true
            }
        }
        updateLocationState()
        updateStories()
        viewModel.refresh()
        updateSettingsState(context)
        window.statusBarColor = CommonUtils.getColorCompat(
            context, R.color.radarStatusBar
        )
        // The keyboard flag is checked under lock, and only with GPS enabled does it trigger the
        // start permission request.
        synchronized(lock) {
            if (isKeyboardVisible && (SystemServices.locationManager(context)
                    .isProviderEnabled(LocationManager.GPS_PROVIDER))
            ) {
                requestStartPermissions(false)
            }
        }
        // Each quick-launch path returns early, so the main screen, renew dialog, ads, fines and
        // statistics are not updated on that resume.
        if (tryQuickLaunch()) {
            return
        }
        var quickLaunch = intent.getStringExtra("quickLaunch")
        if (quickLaunch != null && quickLaunch.isNotBlank()) {
            this.quickLaunch = quickLaunch
            tryQuickLaunch()
            return
        }
        // A running service sends the user back to the start-permission flow, unless this resume
        // comes from a quick start.
        if (!fromQuickStart && AppContainer.instance.manager.isRunning()) {
            Logger2.info("Main", "onResume, running service")
            requestStartPermissions(false)
            return
        }
        updateMainScreen()
        updatePromoText(context)
        if (viewModel.shouldShowRenewDialog(context, AppContainer.instance.billing.scope.value)) {
            RenewDialogFragment().show(supportFragmentManager, "RenewDialog")
        }
        LocationTracker.refresh(context)
        val wasStopped = AppContainer.instance.rideStatistics.wasStopped()
        var interstitialAdShown = false
        // The interstitial is shown only after a stopped ride, from the second launch on, when ads
        // are allowed, not yet shown and already loaded. The shown flag is set first so it is
        // never tried twice.
        if (wasStopped && Settings2.get(context).getLaunchCount() > 1 && AdsConfig.canShowAds(
                context
            ) && !viewModel.isInterstitialShown() && interstitialAd != null) {
            viewModel.setInterstitialShown(true)
            interstitialAd?.show(this)
                ?: Logger2.debug("Main/Adv", "The interstitial ad wasn't ready yet.")
            loadAfterRideBannerIfNeeded()
            interstitialAdShown = true
        }
        // When the interstitial was shown, the fines and statistics updates are skipped for this
        // resume.
        if (!interstitialAdShown) {
            updateFinesState(context)
            if (viewModel.shouldShowStatistics()) {
                if (CommonUtils.isTablet(context)) {
                    statsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                } else {
                    rightSheetBehavior.setState(3)
                }
                AnalyticsHelper.logScreen("", "Стартовый экран")
                updateStatistics(context)
            }
            if (viewModel.shouldShowFinesPremium()) {
                if (CommonUtils.isTablet(context)) {
                    val finesView = bindingFines.premiumTimeLeft
                    finesView.visibility = View.VISIBLE
                    val now = DateTime.now()
                    // This counts the time from now until the premium end. For example, 45 minutes
                    // left shows "45" minutes and the pie gets [45, 1395]. 150 minutes left shows
                    // "2" hours and the pie gets [2, 22].
                    val duration = Duration(now.millis, Settings2.get(context).getPremiumUntil())

                    // The local quickLaunch variable is reused here to hold the display texts. The
                    // field of the same name is not changed.
                    quickLaunch = if (duration.standardMinutes < 60) {
                        duration.standardMinutes.toString()
                    } else {
                        duration.standardHours.toString()
                    }
                    bindingFines.premiumTimeValue.text = quickLaunch
                    // This uses the same 60-minute threshold as the value above, so the number and
                    // its plural unit always agree.
                    quickLaunch = if (duration.standardMinutes < 60L) {
                        CommonUtils.getQuantityText(
                            context, duration.standardMinutes, R.plurals.minutes
                        )
                    } else {
                        CommonUtils.getQuantityText(context, duration.standardHours, R.plurals.hours)
                    }
                    bindingFines.premiumTimeUnit.text = quickLaunch
                    val minutes: Array<Float>?
                    if (duration.standardMinutes < 60L) {
                        val period = duration.standardMinutes.toFloat()
                        minutes = arrayOf(period, 1440f - period) //1440 minutes in 24 hours

                    } else {
                        val period = duration.standardHours.toFloat()
                        minutes = arrayOf(period, (24 - period)) //24 hours
                    }
                    bindingFines.premiumPieChart.setData(minutes)

                    bindingFines.premiumPieChart.invalidate()
                } else {
                    // On phones the premium block and its overlay are hidden, and the buttons the
                    // overlay covered are enabled again.
                    val finesView = bindingFines.premiumBlock
                    finesView.visibility = View.GONE
                    binding.finesOverlay.visibility = View.GONE
                    binding.startButton.isEnabled = true
                    binding.menuButton.isEnabled = true
                    binding.settingsButton.isEnabled = true
                }
            }
        }
        AppContainer.instance.notificationService.update(context)
        // The banner-mode indicator is visible only when banner mode is enabled and the config
        // reports it available.
        binding.bannerModeIndicator.visibility =
            if (SettingsActivity.isBannerModeEnabled(context) && AppConfig.getInstance(context).isAvailable()) (View.VISIBLE) else (View.GONE)
        updateTallScreenView(context)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (v.id) {
            // Returning true consumes the touch, so the field's own touch handling does not run.
            // Focus is requested here instead.
            R.id.carID, R.id.certificateID, R.id.regionID -> {
                v.requestFocus()
                showProgress()
                return true
            }
        }
        return false
    }

    fun loadAfterRideBannerIfNeeded() {
        // The flag is set before loading, so the after-ride banner is requested at most once per
        // activity instance.
        if (!bannerRequested) {
            bannerRequested = true
            val applicationContext = applicationContext
            val unit = AdsConfig.getBannerUnitName(applicationContext)
            Logger2.debug("Main/Adv", "begin load $unit")
            lifecycleScope.launch {
                val holder = bindingStatistics.adContainer
                // The container stays hidden while the banner loads.
                holder.visibility = View.GONE

                val adView = AdView(this@MainActivity)
                adView.adUnitId = AdsConfig.getBannerAdUnitId()
                adView.setAdSize(AdSize.BANNER)

                bindingStatistics.adContainer.addView(adView)

                Logger2.info("Main/Adv", "$unit visible false")
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)

                Logger2.debug("Main/Adv", "end load $unit")
                adView.adListener = AdsConfig.createBannerAdListener(applicationContext, unit, adView.adUnitId)
                adView.setOnPaidEventListener { adValue: AdValue ->
                    AnalyticsHelper.logAdPaid(
                        unit, adView.adUnitId, adValue
                    )
                }
            }
        }
    }

    fun showInterstitialAd() {
        // Posted to the UI thread, so this method can be called from any thread.
        runOnUiThread { onStartAnimation(this) }
    }

    fun loadInterstitialAd() {
        // Each load opens one trace. Exactly one of the two callbacks stops it, tagged "ok" or
        // "fail".
        val t = FirebasePerformance.startTrace("advertise_load")
        t.putAttribute("unit", AdsConfig.getInterstitialUnitName(applicationContext))
        t.putAttribute("type", "interstitial")
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            AdsConfig.getInterstitialAdUnitId(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    t.putAttribute("success", "ok")
                    t.stop()
                    val unit = AdsConfig.getInterstitialUnitName(applicationContext)
                    Logger2.debug("Main/Adv", "$unit was loaded.")
                    interstitialAd = ad
                    interstitialAd?.fullScreenContentCallback = AdShowCallback(unit, this@MainActivity)
                    interstitialAd?.setOnPaidEventListener { adValue ->
                        val paidInterstitialAd: InterstitialAd? = interstitialAd
                        if (paidInterstitialAd != null) {
                            AnalyticsHelper.logAdPaid(
                                unit,
                                paidInterstitialAd.adUnitId,
                                adValue
                            )
                        } else {
                            Logger2.warn("Main/Adv", "$unit is null on paid event")
                        }
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger2.debug("Main/Adv", error.message)
                    // The reference is cleared on failure so onResume cannot show an ad from an
                    // earlier load.
                    interstitialAd = null
                    t.putAttribute("success", "fail")
                    t.putAttribute("errorCode", error.code.toString())
                    t.putAttribute("errorText", error.message)
                    t.stop()
                    val unit = AdsConfig.getInterstitialUnitName(applicationContext)
                    Logger2.warn("Main/Adv", "$unit failed to load")
                    AnalyticsHelper.logAdLoadFailed(
                        unit, AdsConfig.getInterstitialAdUnitId(), error.code, error.message, error.domain
                    )
                }
            }
        )
    }
}
