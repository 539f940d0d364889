package app.ray.smartdriver.main

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import app.core.ActivityContract
import app.core.AdsConfig
import app.core.AppContainer
import app.core.Settings2
import app.core.FinesKeyboardBinding
import app.core.FinesPremiumBinding
import app.core.KeyboardPopup
import app.core.Logger2
import app.core.MainActivityBinding
import app.core.PowerRestrictions
import app.core.StatisticsBinding
import app.core.SupportDialogs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.ui.PremiumDiscountActivity
import app.ray.smartdriver.main.viewmodel.MainViewModel
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import org.json.JSONObject

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {

    private val lock = Any()
    private val screenName: String = "Main"
    private lateinit var binding: MainActivityBinding
    private lateinit var bindingStatistics: StatisticsBinding
    private lateinit var bindingFines: FinesPremiumBinding
    private lateinit var bindingFinesKeyboard: FinesKeyboardBinding
    private lateinit var keyboard: KeyboardPopup

    private var isKeyboardVisible = false
    private var quickLaunch: String? = null
    private var baseInitialized = false
    private var bannerLoadStarted = false
    private var activityVisible = false
    private var updateChecked = false
    private var adsLoaded = false

    private val viewModel: MainViewModel by viewModels()

    private var countDownTimer: CountDownTimer? = null

    private var updateManager: AppUpdateManager? = null
    private var installStateListener: InstallStateUpdatedListener? = null
    private var interstitialAd: InterstitialAd? = null
    private var receiver: BroadcastReceiver? = null
    private var receiver2: BroadcastReceiver? = null
    private var interstitialAd2: InterstitialAd? = null

    /**
     * A report is loaded only when none is cached. If storage has no report, or the newly loaded
     * one has haveRide set, the panel is left as it was.
     */
    private fun updateStatistics(context: Context) {
        val prefs = StatisticsPrefs.accessor.forContext(context)
        if (viewModel.lastRideReport == null) {
            viewModel.lastRideReport = AppContainer.rides.lastReport(context) ?: return
            if (viewModel.lastRideReport!!.haveRide) return
        }

        // Read the in-progress flag before the reset. The banner branch below uses this captured
        // value, not the flag after the reset.
        val rideInProgress = AppContainer.rides.isRideInProgress()
        if (rideInProgress) AppContainer.rides.reset("updateStatistics")

        // The referral flag is cleared whenever ads are allowed and the ride is not marked ended.
        // The banner loads only if a ride was also still in progress. With no ride in progress,
        // the box keeps whatever visibility it had.
        if (AdsConfig.isAdsAllowed(context) && !viewModel.isRideEnded) {
            viewModel.setReferralPending(false)
            if (rideInProgress) {
                loadAfterRideBanner()
                bindingStatistics.advertiseBannerBox.visibility = View.VISIBLE
                Logger2.info("Main/Adv", "statistics banner visible true")
            }
        } else {
            bindingStatistics.advertiseBannerBox.visibility = View.GONE
            Logger2.info("Main/Adv", "statistics banner visible false")
        }

        viewModel.lastRideReport?.let { report ->
            Logger2.debug("Main",
                "Update statistics: duration = ${report.duration.seconds} sec., " +
                "economy = ${report.economy.amount} ${report.economy.currency}, " +
                "missedEconomy = ${report.missedEconomy.amount} ${report.missedEconomy.currency}, " +
                "fine = ${report.fines.amount} ${report.fines.currency}")

            val isMetricUnits = CommonUtils.isFirstRun(context)
            showSummary(context, report, prefs, report.duration)
            bindingStatistics.timeValue.text = formatRideTime(context, report.duration)
            val formatter = AfterRideDialogFragment.Companion
            bindingStatistics.distanceValue.text = formatter.formatDistance(context, report.distanceInMeters, isMetricUnits)
            bindingStatistics.speedValue.text = formatter.formatSpeed(context, report.averageSpeed, isMetricUnits, false)
            showMissedAlerts(context, report.missedAlerts, report.alerts)

            showEconomy(context, report)
            updateStatisticsLayout(context, report)
        }

        updateStatisticsVisibility(context)

        // Landscape only. Sides 3, 4, 6 and 7 are the ConstraintSet TOP, BOTTOM, START and END
        // constants. The first layout is used when the missed-cameras, background-disabled or
        // fines block is visible, or when the user is not premium. The second layout is used only
        // when all three are hidden and the user is premium.
        if (CommonUtils.isLandscape(context)) {
            val density = resources.displayMetrics.density
            if (bindingStatistics.missedCameras.visibility == View.VISIBLE ||
                bindingStatistics.backgroundDisabled.visibility == View.VISIBLE ||
                bindingStatistics.fines.visibility == View.VISIBLE ||
                !AppContainer.billing.isPremium()) {
                // This is already a pixel size, so unlike the other margins it is not multiplied
                // by density.
                val stub = resources.getDimensionPixelSize(ray.radardetector.R.dimen.stat_blockStart)
                ConstraintSet().apply {
                    p(bindingStatistics.statisticsContent)
                    // Margins are dp times density, truncated by toInt. At density 2.0, 28 dp
                    // gives 56 px. The 0f terms always give 0.
                    connect(bindingStatistics.distanceIcon.id, 3, bindingStatistics.timeIcon.id, 3, (0f * density).toInt())
                    connect(bindingStatistics.distanceIcon.id, 6, bindingStatistics.speedBarrier.id, 7, stub)
                    connect(bindingStatistics.camerasIcon.id, 3, bindingStatistics.speedDescription.id, 4, (28f * density).toInt())
                    connect(bindingStatistics.camerasIcon.id, 6, bindingStatistics.timeIcon.id, 6, (0f * density).toInt())
                    connect(bindingStatistics.speedIcon.id, 6, bindingStatistics.timeBarrier.id, 6, stub)
                    i(bindingStatistics.statisticsContent)
                }
            } else {
                ConstraintSet().apply {
                    p(bindingStatistics.statisticsContent)
                    connect(bindingStatistics.distanceIcon.id, 3, bindingStatistics.timeDescription.id, 4, (24f * density).toInt())
                    connect(bindingStatistics.distanceIcon.id, 6, bindingStatistics.timeIcon.id, 6, (0f * density).toInt())
                    connect(bindingStatistics.camerasIcon.id, 3, bindingStatistics.speedDescription.id, 4, (24f * density).toInt())
                    connect(bindingStatistics.camerasIcon.id, 6, bindingStatistics.speedIcon.id, 6, (0f * density).toInt())
                    connect(bindingStatistics.speedIcon.id, 6, bindingStatistics.timeBarrier.id, 6, (48f * density).toInt())
                    i(bindingStatistics.statisticsContent)
                }
            }
        }
    }

    private fun openLink(
        url: String?,
        context: Context?,
        utils: Settings2,
        filename: String,
        external: Boolean,
        item: JSONObject,
        title: String?,
        view: View
    ) {
        // url and context must be non-null, or !! throws. Any url containing "discount" goes to
        // the discount screen while a discount is active. That path passes none of the url, story
        // or title extras.
        if (url!!.contains("discount") && CommonUtils.isDiscountActive(context!!)) {
            val opts = ActivityOptions.makeSceneTransitionAnimation(this)
            val intent = Intent(this, PremiumDiscountActivity::class.java)
            intent.putExtra("from", "Стартовый экран")
            startActivity(intent, opts.toBundle())
        } else {
            val loadUrlIntent = Intent(this, WebActivity::class.java)
            loadUrlIntent.putExtra("from", "Стартовый экран")
            loadUrlIntent.putExtra("url", url)
            loadUrlIntent.putExtra("story", item.toString())
            loadUrlIntent.putExtra("title", title)
            startActivity(loadUrlIntent)
        }

        // The link is marked opened on both paths, after the activity launch has been requested.
        utils.markLinkOpened(url)
        AnalyticsHelper.storyLinkOpened(context!!, filename, external, item)
    }

    private fun onStartAnimation() {
        Logger2.debug("Main", "start")
        if (canStartRide()) {
            // The button is disabled before launching, so repeated taps while the ride screen
            // opens do nothing.
            binding.start.setEnabled(false)
            startRideActivity(applicationContext)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            // The extra is blanked and the field cleared, so a later read of this intent finds no
            // quick-launch request.
            intent.putExtra("quickLaunch", "")
            quickLaunch = null
        }
    }

    private fun onStatisticsBannerClose(view: View) {
        binding.documentsKeyboard.visibility = View.GONE
        // Portrait and landscape use different bottom sheets, so the matching one is chosen here.
        if (CommonUtils.isPortrait(applicationContext)) {
            getFinesSheetBehavior().Z0(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            getSheetBehavior().C0(4)
        }
    }

    private fun onFinesNextClick(view: View) {
        // Valid input submits. Otherwise focus cycles certificate, car, region, then back to
        // certificate. With no field focused, it starts at certificate.
        if (validateFinesInput()) {
            submitFinesDocument()
        } else if (bindingFines.certificateIdInput.hasFocus()) {
            bindingFines.carIdInput.requestFocus()
            // The scroll is posted so it runs after the focus change has been laid out.
            bindingFines.finesPremiumScrollView.post {
                bindingFines.finesPremiumScrollView.V(0, 300)
            }
        } else if (bindingFines.carIdInput.hasFocus()) {
            bindingFines.regionIdInput.requestFocus()
        } else if (bindingFines.regionIdInput.hasFocus()) {
            bindingFines.certificateIdInput.requestFocus()
        } else {
            bindingFines.certificateIdInput.requestFocus()
        }
    }

    /**
     * Holding delete: ACTION_DOWN starts deleting in the focused field. UP and CANCEL both clear
     * the callbacks, so deleting stops even when the gesture is taken away. Returning false leaves
     * the event unconsumed for other handlers.
     */
    private fun onKeyboardTouch(view: View, event: MotionEvent): Boolean {
        val focusedView = currentFocus
        if (focusedView is EditText) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    keyboard.deleteChar(true, focusedView)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    clearKeyboardCallbacks()
                }
            }
        }
        return false
    }

    private fun onFinesFocusTouch(aView: View, aEvent: MotionEvent): Boolean {
        val string = bindingFinesKeyboard.tvD.text.toString()
        keyboard.showKeyPopup(aView, string, aEvent)
        return false
    }

    private fun onDigitDClick(v: View) {
        keyboard.insertKeyText(bindingFinesKeyboard.tvD, currentFocus)
    }

    private fun onOpenSettingsClick(dialog: DialogInterface, which: Int) {
        // A null baseContext makes !! throw. That NullPointerException is caught and logged, so no
        // preference or report is written.
        try {
            val context = baseContext
            Settings2.get(context!!).edit().putBoolean("oppoSettingsDialogNeedShown", false).apply()
            SupportDialogs.reportOppoSettings(this)
            AnalyticsHelper.oppoSettingsOpened()
        } catch (ex: NullPointerException) {
            Logger2.error("Main", "Dialog open settings click", ex)
        }
    }

    private fun onXiaomiDialogClick(context: Context?, dialog: DialogInterface, which: Int) {
        try {
            // The flag is written before the launch attempt, so it stays set even when no settings
            // screen can be opened.
            Settings2.get(context!!).edit().putBoolean("xiaomiBackgroundSettingsDialogShown", true).apply()
            val intent = PowerRestrictions.settingsIntent(context)
            // Request code 108 identifies this launch when its result returns. A null intent
            // launches nothing.
            intent?.let { startActivityForResult(it, 108) }
            AnalyticsHelper.xiaomiSettingsOpened(true)
        } catch (ex: ActivityNotFoundException) {
            // When no activity can handle the intent, the fallback reports the case, shows a toast
            // and records failure.
            Logger2.error("Main", "Xiaomi power restriction activity", ex)
            SupportDialogs.reportXiaomiSettings(this)
            val toast = Toast.makeText(this, ray.radardetector.R.string.xiaomiSettingsOpenFailedToast, Toast.LENGTH_LONG)
            toast.show()
            AnalyticsHelper.xiaomiSettingsOpened(false)
        } catch (ex: NullPointerException) {
            Logger2.error("Main", "Dialog open settings click", ex)
        }
    }
}
