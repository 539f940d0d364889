package app.ray.smartdriver.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ActivityContract
import app.core.AdsConfig
import app.core.Settings2
import app.core.AutoStartChecker
import app.core.DeviceVendor
import app.core.FinesPremiumBinding
import app.core.HuaweiBackgroundSettingsDialog
import app.core.Logger2
import app.core.PanelBinding
import app.core.StatisticsBinding
import app.core.VideoRecordDisabledDialog
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.proxy.GoogleProxy
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import eu.okatrych.rightsheet.RightSheetBehavior
import java.util.ArrayList
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {
    private lateinit var bindingPanel: PanelBinding
    lateinit var bindingStatistics: StatisticsBinding
    private lateinit var bindingFines: FinesPremiumBinding

    val viewModel: MainViewModel by viewModels()

    private var appUpdateManager: AppUpdateManager? = null
    private var quickLaunch: String? = null

    private var baseInitialized = false

    private var isKeyboardVisible = false

    private var pendingStart = false

    private var quickStart = false

    private var dialog: AlertDialog? = null

    private var fromQuickStart = false

    private var isActive = true

    private var interstitialAd: InterstitialAd? = null

    private var baseUpdateInterstitialAd: InterstitialAd? = null

    private var receiver2: BroadcastReceiver? = null
    override fun onReceiver(receiver: BroadcastReceiver?) {
        this.receiver2 = receiver
    }

    private var receiver: BroadcastReceiver? = null

    val lock = Object()

    fun loadBaseUpdateInterstitialAd() {
        // A held ad blocks a new load. The field is cleared on dismiss, on failure to show and on
        // failure to load, so the next call loads again.
        if (baseUpdateInterstitialAd != null) {
            Logger2.debug("Main/Adv", "base update not null, skip load")
            return
        }
        val trace = FirebasePerformance.startTrace("advertise_load")
        val adUnitId = AdsConfig.baseUpdateAdUnitId()
        val unit = AdsConfig.baseUpdateUnitName(applicationContext)
        trace.putAttribute("unit", unit)
        trace.putAttribute("type", "interstitial")
        val request = AdRequest.Builder().build()
        // The trace is stopped in exactly one of the two callbacks, success or failure.
        InterstitialAd.load(this, adUnitId, request, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                trace.putAttribute("success", "ok")
                trace.stop()
                Logger2.debug("Main/Adv", "$unit was loaded.")
                baseUpdateInterstitialAd = interstitialAd
                baseUpdateInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Logger2.debug("Main/Adv", "$unit was dismissed.")
                        baseUpdateInterstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Logger2.debug("Main/Adv", "$unit failed to show: ${adError.message}")
                        baseUpdateInterstitialAd = null
                    }
                }
                // The paid event can arrive after dismissal has cleared the field, which is why a
                // null is only logged.
                baseUpdateInterstitialAd?.setOnPaidEventListener { value ->
                    baseUpdateInterstitialAd?.let {
                        AnalyticsHelper.interstitialPaid(unit, it.adUnitId, value)
                    } ?: Logger2.warn("Main/Adv", "$unit is null on paid event")
                }
                // The ad is shown at once only while a base update is running and none has been
                // shown yet. If the base finished first, the ad is kept without being shown.
                if (!AdsConfig.isBaseUpdateAdShown()) {
                    if (AdsConfig.isBaseUpdateInProgress()) {
                        baseUpdateInterstitialAd?.let { ad ->
                            ad.show(this@MainActivity)
                            AdsConfig.setOpenBuyAfterAd(true)
                            Logger2.debug("Main/Adv", "base update in progress, show ad and need to open buy activity")
                            AnalyticsHelper.interstitialShown(unit, ad.adUnitId)
                        } ?: Logger2.debug("Main/Adv", "base update ad wasn't ready yet.")
                    } else if (AdsConfig.isBaseUpdateLoaded()) {
                        Logger2.warn("Main/Adv", "base update not shown, base loaded before ad")
                    }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Logger2.debug("Main/Adv", adError.message)
                baseUpdateInterstitialAd = null
                trace.putAttribute("success", "fail")
                trace.putAttribute("errorCode", adError.code.toString())
                trace.putAttribute("errorText", adError.message)
                trace.stop()
                Logger2.debug("Main/Adv", "$unit failed to load")
                AnalyticsHelper.interstitialLoadFailed(unit, adUnitId, adError.code, adError.message, adError.domain)
            }
        })
    }

    fun onStartClicked() {
        AnalyticsHelper.startClicked()
        val context: Context = baseContext
        val settings = Settings2.get(context)
        // Checks run in a fixed order and at most one dialog is opened per click. The start
        // request runs only when no dialog is due.
        if (AutoStartChecker.isAutoStartRestricted() && !settings.isAutoStartAllowed()) {
            showAutoStartDialog()
        } else if (Build.VERSION.SDK_INT >= 26 && DeviceVendor.isHuawei() && settings.shouldShowHuaweiDialog()) {
            HuaweiBackgroundSettingsDialog().show(supportFragmentManager, "HuaweiBackgroundSettingsDialog")
        } else if (DeviceVendor.hasBatteryRestrictions() && settings.shouldShowBatteryDialog()) {
            showBatterySettingsDialog()
        } else {
            val settingsStore = Settings2.get(context)
            // The recordVideo setting is turned off while the dialog is open. The start request
            // then runs from the dialog callback, not here.
            if (settingsStore.isRecordVideo() && !RecorderUtils.isSupported(context)) {
                // video recording can't be used here, so it is switched off before starting
                VideoRecordDisabledDialog { requestStartPermissions(false) }
                    .show(supportFragmentManager, VideoRecordDisabledDialog::class.java.name)
                AnalyticsHelper.recordVideoDisabled(context, getAnalyticsScreenName())
                settingsStore.edit().putBoolean("recordVideo", false).apply()
            } else {
                synchronized(lock) {
                    requestStartPermissions(false)
                }
            }
        }
        // This runs on every branch, including the ones that only opened a dialog.
        refreshStartState(context)
    }

    private fun requestStartPermissions(quickStart: Boolean) {

        val context: Context = baseContext
        fromQuickStart = true

        val notGranted = ArrayList<String>()
        collectNotGranted(context, notGranted, Manifest.permission.ACCESS_FINE_LOCATION)
        if (listOf("S", "R").contains(Build.VERSION.CODENAME))
            collectNotGranted(context, notGranted, Manifest.permission.BLUETOOTH_CONNECT)
        else if (Build.VERSION.SDK_INT >= 31)
            // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older releases never
            // ask for it.
            collectNotGranted(context, notGranted, Manifest.permission.BLUETOOTH_CONNECT)

        if (Settings2.get(context).isPhoneStateNeeded()) //phone permission
            collectNotGranted(context, notGranted, Manifest.permission.READ_PHONE_STATE)

        if (Settings2.get(context).isRecordVideo())
        {
            collectNotGranted(context, notGranted, Manifest.permission.CAMERA)
            if (RecorderUtils.isRecordingEnabled(context))
                collectNotGranted(context, notGranted, Manifest.permission.RECORD_AUDIO)
            // WRITE_EXTERNAL_STORAGE is requested only up to API 28, where recordings still need
            // it.
            if (Build.VERSION.SDK_INT <= 28)
                collectNotGranted(context, notGranted, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (notGranted.size > 0)
        {
            // The flag is kept only when a request is pending. With nothing missing,
            // onGrantedStart gets the argument directly.
            this.quickStart = quickStart

            // Only the first missing permission decides whether a rationale is shown and which
            // text it uses. Location is always collected first, so it wins whenever it is missing.
            if (shouldShowRequestPermissionRationale(notGranted[0]))
            {
                val resId: Int = when(notGranted[0]) {
                    Manifest.permission.ACCESS_FINE_LOCATION -> R.string.start_dialog_permissionLocation
                    Manifest.permission.CAMERA -> R.string.start_dialog_permissionCamera
                    Manifest.permission.BLUETOOTH_CONNECT -> R.string.start_dialog_permissionBluetooth
                    Manifest.permission.READ_PHONE_STATE -> R.string.start_dialog_permissionPhone
                    Manifest.permission.RECORD_AUDIO -> R.string.start_dialog_permissionRecordAudio
                    Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                        if (Settings2.get(context).isRecordVideo()) R.string.start_dialog_permissionWriteStorage else R.string.start_dialog_permissionWriteStorage
                    else -> R.string.start_dialog_permissionLocation
                }

                AlertDialog.Builder(this)
                    .d(resId)
                    .setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
                    .j { requestPermissionsWithAnalytics(notGranted, 100) }
                    .q()
                AnalyticsHelper.permissionRationaleShown(context.getString(resId))
            }
            else requestPermissionsWithAnalytics(notGranted, 100)
        }
        else onGrantedStart(quickStart)
    }

    fun getStatsLayout(context: Context): ConstraintLayout{
        // Portrait uses the bottom sheet layout; any other orientation uses the right-side layout.
        return if (CommonUtils.isPortrait(context)) bindingStatistics.statisticsBottom else bindingStatistics.statisticsRight
    }

    fun getStatsBottomSheet(): BottomSheetBehavior<*> {
        return BottomSheetBehavior.from(bindingStatistics.statisticsBottom)
    }

    fun setupBottomSheet(context: Context): BottomSheetBehavior<*> {
        val bottomSheet = getStatsBottomSheet()
        bottomSheet.c0(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Logger2.info("Main/Stat", "newState = $newState")
                // Collapsed and hidden both reset the statistics state and bring back the fines
                // tip.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // The close event is logged only if statistics were actually shown and start
                    // is enabled.
                    if (viewModel.isStatisticsShown() && binding.start.isEnabled) FirebaseAnalytics.getInstance(context).logEvent("main_ride_stat_closed", null)
                    viewModel.setStatisticsShown(false)
                    viewModel.setStatisticsRide(null)
                    bindingFines.finesPremiumTipGroup.visibility = View.VISIBLE
                    bindingFines.finesPremiumMainGroup.visibility = View.INVISIBLE
                    getBottomSheet().Z0(if (viewModel.isFinesSheetShown()) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_HIDDEN)

                    // The gesture hint is tracked only on collapse, never on hide.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED && viewModel.isGestureHintPending())
                        trackGesture(context)

                    viewModel.setSheetDragged(false)
                } else onStatsSheetOpened(context)

                // The banner layout is refreshed for every state change, open or closed.
                updateBannerLayout(context, true)
            }
        })
        // The starting state follows isStatisticsShown, so expanded statistics stay expanded when
        // the sheet is set up again.
        bottomSheet.Z0(if (viewModel.isStatisticsShown()) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED)
        return bottomSheet
    }

    fun getRightSheetBehavior(): RightSheetBehavior<*> {
         return RightSheetBehavior.o0(bindingStatistics.statisticsRight)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private var bannerVisibility = View.GONE

    private var countDownTimer: CountDownTimer? = null

    companion object {

        private fun isUpdateNeeded(settings: Settings2): Boolean {
            val duration = Duration(settings.lastUpdateRequest(), DateTime.m0().millis)
            // A short gap since the last request returns false before Remote Config is read. The
            // log reports b() as days.
            if (duration.b() < 7) {
                Logger2.info("Main/Update", "start false because of time from last request: "+ duration.b() +" days")
                return false
            }

            val lastStableVersion = GoogleProxy.getInstance().getLongValue("last_stable_version")
            // the "21" prefix of the version code is left out of the comparison
            val currentVersion = if ("2136623".startsWith("21")) "2136623".removePrefix("21") else "2136623"
            // An equal version returns false. Any last_stable_version above 36623 makes the update
            // needed.
            if (currentVersion.toLong() < lastStableVersion) {
                return true
            }
            return false
        }

        fun formatRideTime(context: Context, rideTime: Duration): String {
            val result: String;

            // Three tiers, each using the largest non-zero field. A zero remainder picks the
            // shorter format with one argument.
            if (rideTime.c() > 0) {
                // Whole c() units are removed to leave the remainder. For example, c() = 2 and d()
                // = 135 gives 135 - 120 = 15.
                val minutes = rideTime.d() - rideTime.c() * 60
                result = if (minutes == 0L) {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.stat_time_hours),
                        rideTime.c()
                    )
                } else {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.stat_time_hours_and_minutes),
                        rideTime.c(),
                        minutes
                    )
                }
            } else if (rideTime.d() > 0) {
                // Same scheme one level down. For example, d() = 3 and e() = 200 gives 200 - 180 =
                // 20.
                val seconds = rideTime.e() - rideTime.d() * 60
                result = if (seconds == 0L) {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.stat_time_minutes),
                        rideTime.d()
                    )
                } else {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.stat_time_minutes_and_seconds),
                        rideTime.d(),
                        seconds
                    )
                }
            } else {
                // Reached when both c() and d() are 0, so a zero duration is also formatted here.
                result = String.format(
                    Locale.ENGLISH,
                    context.getString(R.string.stat_time_seconds),
                    rideTime.e()
                )
            }

            return result
        }
    }
}
