/*
 * Runs the start screen. onCreate inflates the bindings, hosts the Compose sheets, collects
 * billing and ride state, routes push extras, and starts the in-app update check and the fines
 * offer; afterViews then wires the sheets and loads the point base on a background thread.
 * onResume picks one path: a pending quick launch, the start-permission flow for a running
 * service, or the after-ride statistics, fines countdown and interstitial. A start goes
 * onStartClicked → requestStartPermissions → onRequestPermissionsResult or onGrantedStart →
 * handleQuickStart, or showInterstitialAd → onStartAnimation → startRideActivity, where the last
 * path also needs baseInitialized. UI flags, the lock object and the ad fields are shared by these
 * callbacks, worker threads and the GPS CountDownTimer.
 */
package app.ray.smartdriver.main

import android.Manifest
import android.app.ActivityOptions
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.core.AccountFlags
import app.core.ActivationNotifier
import app.core.PreferencesStore
import app.core.ActivationSettings
import app.core.ActivityCheck
import app.core.ActivityContract
import app.core.AdsConfig
import app.core.AnalyticsEvents
import app.core.AppContainer
import app.core.ButtonStyler
import app.core.CoroutineDispatchers
import app.core.DeviceInfo
import app.core.DeviceVendor
import app.core.ExperimentsPrefs
import app.core.FieldTextReader
import app.core.FinesKeyboardBinding
import app.core.FinesPremiumBinding
import app.core.HuaweiBackgroundSettingsDialog
import app.core.KeyboardPopup
import app.core.Logger2
import app.core.MainActivityBinding
import com.redmadrobot.inputmask.MaskedTextChangedListener
import app.core.OverlayPermission
import app.core.ReferralUpdateDialog
import app.core.Settings2
import app.core.StartupHelper
import app.core.Statistics2Binding
import app.core.SupportDialogs
import app.core.SupportScreens
import app.core.VideoRecordDisabledDialog
import app.ray.smartdriver.account.ui.ConfirmEmailActivity
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.database.DatabaseLoader
import app.ray.smartdriver.database.IStorage
import app.ray.smartdriver.database.gui.PremiumUpdateActivity
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.general.UpdateWork
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.licensing.ui.PremiumDiscountActivity
import app.ray.smartdriver.licensing.ui.PremiumFeatureActivity
import app.ray.smartdriver.licensing.ui.PremiumStatusUpdateActivity
import app.ray.smartdriver.licensing.ui.PremiumTopFeaturesActivity
import app.ray.smartdriver.licensing.ui.RenewDialogFragment
import app.ray.smartdriver.main.ui.ReviewSheet
import app.ray.smartdriver.main.viewmodel.MainViewModel
import app.ray.smartdriver.osago.OsagoActivity
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.settings.Theme
import app.ray.smartdriver.settings.gui.SettingsActivity
import app.ray.smartdriver.settings.logic.FirstScreenFunction
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.tracking.LocationTracker
import app.ray.smartdriver.tracking.gui.RideActivity
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import app.ray.smartdriver.ui.INotificationService
import app.ray.smartdriver.ui.theme.AppTheme
import app.ray.smartdriver.utils.IntentHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import eu.okatrych.rightsheet.RightSheetBehavior
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import ray.radardetector.R

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {

    /**
     * Monitor shared by onResume, onStartClicked, resetQuickStart, the GPS watchdog tick and
     * initInBackground, so a start-permission request, a watchdog dismissal and the base load
     * never run their guarded blocks at the same time.
     */
    private val lock = Any()
    /**
     * Returned by getAnalyticsScreenName and passed as the "from" extra by several buttons, so the
     * screens opened from here log the same origin.
     */
    private val screenName: String = "Стартовый экран"

    /**
     * Assigned in onCreate before anything else reads it; touching this or any of the lateinit
     * sub-bindings earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MainActivityBinding
    /**
     * The three sub-bindings point into layouts included by binding and are assigned right after
     * inflation, so they share its lifetime.
     */
    lateinit var bindingStatistics: Statistics2Binding
    lateinit var bindingFines: FinesPremiumBinding
    lateinit var bindingFinesKeyboard: FinesKeyboardBinding
    /**
     * Built only in setupFinesViews, which onCreate calls only when CountryUtils.isRussia holds;
     * the focus, touch and text listeners that use it are installed in that same method.
     */
    private lateinit var keyboard: KeyboardPopup

    /**
     * Scoped to the activity through viewModels(), so the cached report, sheet flags and rating
     * outlive a configuration change while the plain fields below start over.
     */
    val viewModel: MainViewModel by viewModels()

    /**
     * Created only when the update check runs in onCreate and stays null otherwise, which turns
     * onCompleteUpdateClick and the unregister in onDestroy into no-ops.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Kept so onDestroy can unregister the same listener instance from appUpdateManager.
     */
    private var installStateListener: InstallStateUpdatedListener? = null
    /**
     * GPS watchdog from startGpsWatchdog; checkLocationProviders cancels and nulls it, and a tick
     * that finds it null returns without acting.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * After-ride interstitial, filled by loadInterstitialAd or the companion setter; onResume
     * shows it once per finished ride when it is non-null.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Base-update interstitial; it is nulled on dismissal, on show failure and on load failure,
     * and loadBaseUpdateInterstitialAd loads only while it is null.
     */
    private var baseUpdateInterstitialAd: InterstitialAd? = null
    /**
     * Set through setReceiver and returned by getReceiver; onDestroy unregisters it when non-null.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Registered in onCreate only on API 33 and later, so on older devices it stays null and
     * onDestroy skips it.
     */
    private var receiver2: BroadcastReceiver? = null
    /**
     * Remembered so showOverlayPermissionDialog does not stack a second dialog and the 104 result
     * in onActivityResult can dismiss it.
     */
    private var overlayPermissionDialog: AlertDialog? = null

    /**
     * A non-blank value means a launch shortcut is pending; tryQuickLaunch acts on it, and
     * onStartAnimation and handleQuickStart reset it to null once RideActivity is opened.
     */
    private var quickLaunch: String? = null
    /**
     * Saved by requestStartPermissions when permissions must be asked, so
     * onRequestPermissionsResult, the overlay result and checkStartPermissions resume the same
     * kind of start; the GPS watchdog tick resets it to false.
     */
    private var quickStart = false
    private var quickStop = false
    /**
     * Set by every requestStartPermissions call and never cleared in this class, so after the
     * first request onResume stops re-entering the permission flow just because the service is
     * running.
     */
    private var fromQuickStart = false
    private var pendingStart = false
    private var startRequested = false
    /**
     * Set by showProgress when the custom keyboard opens and cleared by checkLocationProviders;
     * onResume reads it inside the lock.
     */
    private var isKeyboardVisible = false
    /**
     * Becomes true at the end of onCreate, after afterViews; onResume refreshes the UI only after
     * that.
     */
    private var initialized = false
    /**
     * Written by the worker threads of initBaseData and read by canStartRide on the UI thread;
     * until it is true onStartAnimation does nothing.
     */
    private var baseInitialized = false
    /**
     * onCreate leaves it false so the first onResume only flips it, since afterViews has just
     * loaded the base and stickers; every later resume calls refreshUi.
     */
    private var isActive = true

    /**
     * Starts at View.GONE. It mirrors appUpdate's visibility as last set by onAppUpdateStatus.
     */
    private var bannerVisibility = View.GONE
    /**
     * Guarantees a single AdView is added to the main banner box per activity instance.
     */
    private var bannerLoadStarted = false
    /**
     * Same one-time guard for the banner inside the statistics panel.
     */
    private var afterRideBannerLoadStarted = false
    /**
     * Current plate length limit written by applyLengthFilter (6, 7 or 8 in the calls here); at
     * its initial 0 every non-empty car number fails isCarNumberValid.
     */
    private var carNumberLength = 0
    /**
     * True while the error state from showCarNumberError is on screen; onFocusChange resets the
     * label color only when it is false.
     */
    private var carNumberProblem = false
    /**
     * Set by focusFinesSearch; while it is true afterTextChanged no longer moves focus from the
     * car number to the region.
     */
    private var finesInputFocused = false
    private var firstResume = true
    private var adLoading = false
    private var adRequested = false
    private var adShown = false
    private var adsLoaded = false
    private var adsEnabled = false
    private var activityVisible = false
    private var resumed = false
    private var paused = false
    private var permissionsRequested = false
    private var updateChecked = false
    private var updateShown = false
    private var updateDownloaded = false
    private var updateDialogShown = false
    private var finesShown = false
    private var finesOpened = false
    private var finesVisibility = View.GONE
    /**
     * Written by setFromSource with the origin of the last review-sheet action.
     */
    private var source: String? = null
    private var usingLocalBroadcastManager = false
    private var timerRunning = false
    private var receiverRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the application-wide objects reached through AppContainer
        // and the view model below are ready.
        DetectorApplication.ensureInitialized()

        super.onCreate(savedInstanceState)
        // Counts this launch before needShowReferralDialog reads viewModel.launchCount further
        // down.
        viewModel.countLaunch()

        // setContentView has to follow inflation; the sub-binding assignments and every listener
        // below depend on this view tree.
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindingStatistics = binding.statistics2
        bindingFines = binding.fines2
        bindingFinesKeyboard = binding.documentsKeyboard2

        // Captured once and kept by the lambdas below; dialogs and activity starts still name
        // this@MainActivity explicitly where an activity is needed.
        val context = baseContext

        binding.referral.apply {
            // Disposing with the view tree lifecycle releases each composition when the activity's
            // views are destroyed; the login and review sheets use the same strategy.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    ReferralContent(activity = this@MainActivity, context = context)
                }
            }
        }

        binding.loginSheet.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    LoginContent(activity = this@MainActivity)
                }
            }
        }

        binding.reviewSheet.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // The second argument is the origin handed on to the review callbacks built in
                    // renderSheet.
                    renderSheet(
                        activity = this@MainActivity,
                        "Стикер на главной"
                    )
                }
            }
        }

        // Collected in lifecycleScope through launchIn, so every premium-status emission, the
        // first included, re-lays the banner, may call showInterstitialAd or show the renew
        // dialog, and repeats the account migration check; collection ends with the activity.
        AppContainer.billing.premiumStatus.onEach { status ->
            updateBannerLayout(showBanner = AdsConfig.showAdsFor(context, status))
            // Hides the main banner box when ads are off, after updateBannerLayout may have shown
            // it.
            hideAdSubscriptionLayout(context)
            if (AdsConfig.showAdsFor(context, status)) {
                if (isUpdateNeeded(Settings2.get(context))) {
                    // showInterstitialAd posts onStartAnimation, which opens RideActivity only
                    // when canStartRide holds.
                    showInterstitialAd()
                }
            }
            // The same check runs in onResume with the current premiumStatus value; the tag lets
            // the fragment manager find the dialog.
            if (viewModel.shouldShowRenewDialog(context, status)) {
                RenewDialogFragment()
                    .show(supportFragmentManager, "RenewDialog")
            }

            // The stored version code decides whether the account migration below applies to this
            // install.
            var oldVersionCode = ActivityCheck(Logger2.instance).versionCode(context)
            val first = 2100000
            val last = first + 100000
            // Codes carrying the 2100000 offset are reduced before the range test: 2136000 lies in
            // 2100000..2200000 and becomes 36000, which falls inside 0..<36591 below.
            if (oldVersionCode in first..last) {
                oldVersionCode -= 2100000
            }
            val components = Settings2.get(context)
            // Both a low version code and components.needAccountUpdate() are required;
            // accountUpdate is written false after either branch.
            if (oldVersionCode in 0..<36591 && components.needAccountUpdate()) {
                // Login is requested only when accounts are enabled, no local account exists and
                // some purchase is recorded; otherwise the need-login flag is cleared.
                val needLogin = AppContainer.account.isEnabled &&
                        !AppContainer.account.hasLocalAccount &&
                        components.hasAnyPurchase()
                if (needLogin) {
                    Logger2.warn("Main", "Set need login to save purchase")
                    AccountFlags.setNeedLogin(context, true)
                    AnalyticsHelper.updateOldPurchases()
                } else {
                    AccountFlags.setNeedLogin(context, false)
                }
                components.edit().putBoolean("accountUpdate", false).apply()
            }
        }.launchIn(this.lifecycleScope)

        // Each LiveData change passes only rideActive, so true hides the banner box and false
        // hands the choice to updateMainBannerVisibility.
        DetectorApplication.rideActive.observe(this) {
            updateBannerLayout(rideActive = it)
        }
        binding.update.setOnClickListener { updateClicked(screenName) }
        binding.buyUpdate.setOnClickListener { onUpdateBuyClick(it) }
        binding.start.setOnClickListener { onStartClicked() }
        binding.settings.setOnClickListener { onSettingsClick(context, it) }
        binding.account.setOnClickListener { onAccountClick(context, it) }
        binding.loginSticker.setOnClickListener { onLoginSticker(context, it) }
        binding.reviewSticker.setOnClickListener { onReviewStart(it) }
        binding.discount.setOnClickListener { onDiscountClick(context, it) }

        // SettingNotFoundException means the font scale was never written; nothing is stored then.
        try {
            val scale = Settings.System.getFloat(context.contentResolver, Settings.System.FONT_SCALE)
            Settings2.get(context).edit().putFloat("fontScale", scale).apply()
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }

        clearOldLogFiles(context)
        // Runs in a coroutine; the no-permission notice is posted only when the service is running
        // while overlay drawing is not allowed.
        this.lifecycleScope.launch {
            if (AppContainer.manager.isRunning && !Settings.canDrawOverlays(context)) {
                ActivationNotifier.notifyNoActivationPermission(context)
            }
        }
        StartupHelper.onMainCreated(context)

        // Read here and again by handleIntent below; onResume's tryQuickLaunch is what acts on the
        // value.
        quickLaunch = intent.getStringExtra("quickLaunch")
        quickStop = intent.getBooleanExtra("quickStop", false)
        // The extra is removed after reading so a later pass over the same intent does not log
        // this push open again.
        val activationPushManagerFrom = intent.getStringExtra("ActivationPushManagerFrom")
        if (!activationPushManagerFrom.isNullOrBlank()) {
            intent.removeExtra("ActivationPushManagerFrom")
            val sp = PreferencesStore.of(context)
            ActivationSettings.saveFrom(sp, activationPushManagerFrom)
            AnalyticsHelper.logActivationPushOpen(
                context,
                activationPushManagerFrom,
                ActivationSettings.isEnabled(sp),
                ActivationSettings.getDistance(sp)
            )
            // Only an error log is written here; the start below still runs when requested.
            if (AppContainer.manager.isRunning) {
                Logger2.error(
                    "Main",
                    Exception("Open from activation push and service is already running")
                )
            }

            // The start extra is overwritten with false before startDetector so the same intent
            // cannot trigger a second start.
            val start = intent.getBooleanExtra("start", false)
            if (start) {
                intent.putExtra("start", false)
                startDetector(true)
            }
        }

        AnalyticsHelper.logMainOpen(context)

        // Car mode is checked on each creation and recorded as headUnit; it is never written back
        // to false here.
        if (CommonUtils.isCarMode(context)) {
            Settings2.get(context)
                .edit().putBoolean("headUnit", true).apply()
        }

        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older devices register nothing and
        // receiver2 stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val supportReceiver = object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent
                ) {
                    // The reason extra may be null; reportWorkNotification receives it unchanged.
                    SupportDialogs.reportWorkNotification(
                        this@MainActivity,
                        intent.getStringExtra("reason")
                    )
                }
            }
            receiver2 = supportReceiver
            registerReceiver(
                supportReceiver,
                IntentFilter("app.ray.smartdriver.notification.ACTION_SUPPORT"),
                Context.RECEIVER_NOT_EXPORTED
            )
        }

        Logger2.info("Main", "afterViews")
        afterViews()
        // Both flags are written after afterViews so onResume sees a finished setup and skips
        // refreshUi once.
        initialized = true
        isActive = false

        // A push that opened another screen is only logged here; the setup below still runs so the
        // controls work when the user comes back.
        val waitNewIntent = handleIntent(context = context, intent = intent)
        if (waitNewIntent) {
            Logger2.info("Main", "onNewIntent, onCreate")
        }

        // Hidden until onAppUpdateStatus shows it, so updateMainBannerVisibility and updateStories
        // treat the update chip as absent meanwhile.
        binding.appUpdate.isGone = true
        // Reads the count incremented by countLaunch at the top of onCreate.
        if (AppContainer.referral.needShowReferralDialog(viewModel.launchCount)) {
            ReferralUpdateDialog()
                .show(supportFragmentManager, "ReferralDialog")
        }

        val utils = Settings2.get(context)
        // A first run without a quick launch only marks what's-new as shown and skips the whole
        // update block, so a fresh install never starts an update flow on its first open.
        if (!utils.isWhatsNewShown() && CommonUtils.isFirstRun(context) && quickLaunch.isNullOrBlank()) {
            utils.edit().putBoolean(Settings2.whatsNewShownKey(), true).apply()
        } else {
            // On later runs the flag is also set here, before the update check.
            if (!utils.isWhatsNewShown() && !CommonUtils.isFirstRun(context)) {
                utils.edit().putBoolean(Settings2.whatsNewShownKey(), true).apply()
            }

            // The update check runs only when no WhatIsNewDialog fragment is attached, so the two
            // are not shown together.
            if (supportFragmentManager.findFragmentByTag("WhatIsNewDialog") == null) {
                // Log each of these install states only once
                var downloadingLogged = false
                var installingLogged = false
                appUpdateManager = AppUpdateManagerFactory.create(context)

                binding.appUpdate.setOnClickListener { onCompleteUpdateClick(it) }
                binding.appUpdateText.text = context.getString(R.string.update_app_button)

                // The query reports asynchronously and only success is handled, so a failed query
                // leaves the update chip hidden.
                appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                    val installStatus = appUpdateInfo.installStatus()
                    val updateAvailability = appUpdateInfo.updateAvailability()
                    val updateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)

                    Logger2.info(
                        "Main/Update",
                        "availability = $updateAvailability, allowed = ${updateAllowed}, status = $installStatus",
                    )


                    // While the detector service runs, neither the listener nor any update flow is
                    // set up.
                    if (!AppContainer.manager.isRunning) {
                        installStateListener = InstallStateUpdatedListener { installState ->
                            when (installState.installStatus()) {
                                InstallStatus.DOWNLOADING -> {
                                    if (downloadingLogged) {
                                        return@InstallStateUpdatedListener
                                    } else {
                                        downloadingLogged = true
                                    }
                                }

                                InstallStatus.INSTALLING -> {
                                    if (installingLogged) {
                                        return@InstallStateUpdatedListener
                                    } else {
                                        installingLogged = true
                                    }
                                }
                            }

                            Logger2.info("Main/Update", "status = ${installState.installStatus()}")

                            // The service may start after registration, so each event re-checks it
                            // before touching the UI.
                            if (AppContainer.manager.isRunning) {
                                return@InstallStateUpdatedListener
                            }

                            onAppUpdateStatus(
                                context = context,
                                status = installState.installStatus(),
                                availableVersionCode = appUpdateInfo.availableVersionCode()
                            )
                        }

                        // Stays registered until onDestroy unregisters it.
                        appUpdateManager?.registerListener(installStateListener!!)

                        Logger2.info("Main/Update", "registered")

                        // An update already downloaded is installed at once unless a ride is
                        // active; completeUpdate restarts the app to install it.
                        if (InstallStatus.DOWNLOADED == installStatus && DetectorApplication.rideActive.value != true) {

                            appUpdateManager?.completeUpdate()

                            Logger2.info("Main/Update", "auto install")
                        } else if (UpdateAvailability.UPDATE_AVAILABLE == updateAvailability && updateAllowed &&
                            isUpdateNeeded(utils)) {
                            // Reached only when an update is available, the flexible type is
                            // allowed and isUpdateNeeded passes its 7-day gap and version test;
                            // the result returns with request code 109.
                            appUpdateManager?.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                this,
                                109
                            )


                            // The request time is stored under appUpdateRequest right after the
                            // flow is started.
                            Settings2.get(context)
                                .edit().putLong("appUpdateRequest", DateTime.now().millis).apply()
                            Logger2.info("Main/Update", "start, set new date")

                            AnalyticsHelper.logUpdateStart(
                                installStatus,
                                ActivityCheck(Logger2.instance).versionName(context) ?: "",
                                appUpdateInfo.availableVersionCode()
                            )

                        } else {
                            // Any other status, such as no update or already installing, goes to
                            // onAppUpdateStatus, which shows or hides the chip.
                            onAppUpdateStatus(
                                context = context,
                                status = installStatus,
                                availableVersionCode = appUpdateInfo.availableVersionCode()
                            )
                        }
                    }
                }

                Logger2.info("Main/Update", "init")
            }

            // Only counted for ordinary opens, not quick launches, by users with at least one
            // launch recorded.
            if (quickLaunch.isNullOrBlank() && StatisticsPrefs.accessor.forContext(context).launch > 0) {
                FirebaseAnalytics.getInstance(context).logEvent("main_open_have_ride", null)
            }
        }

        // Read once so every comparison below uses the same instant. Example: installTime 5 days
        // back gives standardDays 5 ≥ 4; with no offer end stored and no dismissal the offer shows
        // when ads are on and premium is off. standardDays truncates, so 3 days 23 hours counts as
        // 3.
        val now = DateTime.now().millis
        // The offer needs all of: Russian locale, standardDays of the span from install to now at least 4,
        // no dismissal time stored, the ad-free banner allowed, and no premium.
        viewModel.setShowFinesOffer(
            CommonUtils.isRussianLocale(context) && Duration(
                utils.installTime,
                now
            ).standardDays >= 4 && (utils.finesPremiumOfferEnd() == 0L || utils.finesPremiumOfferEnd() < now) &&
                    utils.finesOfferDismissTime() == 0L && AdsConfig.showAds(context) && !AppContainer.billing.isPremium()
        )
        // In Russia the first offer writes finesPremiumOfferEnd one day ahead and marks it
        // started; later launches keep the stored end. Elsewhere the fines container is hidden,
        // though initFinesOfferViews still runs.
        if (viewModel.isShowFinesOffer()) {
            if (CountryUtils.isRussia(context)) {
                if (utils.finesPremiumOfferEnd() == 0L) {
                    utils.edit().putLong("finesPremiumOfferEnd", DateTime(now).plusDays(1).millis).apply()
                    viewModel.setFinesOfferStarted(true)
                }
            } else {
                getFinesContainer(context).isGone = true
            }
            initFinesOfferViews()
        } else {
            // Without the offer the fines container starts hidden.
            getFinesContainer(context).isGone = true
        }

        // The custom keyboard starts hidden; showProgress and showDocumentsKeyboard open it.
        binding.documentsKeyboard.isGone = true
        // Only Russia gets the fines input and its custom keyboard; other countries hide both
        // fines panels instead.
        if (CountryUtils.isRussia(context)) {
            setupFinesViews()
            if (viewModel.isShowFinesOffer()) {
                initFinesOffer(context = context)
            }
        } else {
            initNoFinesViews(context = context)
            if (viewModel.isShowFinesOffer()) {
                initNoFinesOffer(context = context)
            }
        }

        // Glass devices hide the missed-cameras and background-disabled blocks of the statistics
        // panel.
        val hideMobileOptions = DeviceInfo.isGlass(context)
        bindingStatistics.missedCameras.isGone = hideMobileOptions
        bindingStatistics.backgroundDisabled.isGone = hideMobileOptions

        // Returning true consumes every touch on the statistics panel so taps do not fall through
        // to the views under the sheet.
        getStatsLayout(context).setOnTouchListener { _, _ -> true }

        bindingStatistics.economy.setOnClickListener { v -> onEconomyClick(context, v) }
        bindingStatistics.missedCamerasButton.setOnClickListener { v -> onMissedCamerasClick(v) }
        bindingStatistics.backgroundDisabledButton.setOnClickListener { v -> onDisabledBackgroundClick(v) }
        bindingStatistics.review.setOnClickListener { v -> onReviewClick(v) }
        bindingStatistics.finesButton.setOnClickListener { v -> onFinesClick(context, v) }
        bindingStatistics.referralButton.setOnClickListener { v -> onReferralClick(v) }
        // onRate ignores changes that did not come from the user.
        bindingStatistics.reviewRatingBar.setOnRatingBarChangeListener { bar, rating, fromUser -> onRate(context, bar, rating, fromUser) }
        bindingStatistics.reviewButton.setOnClickListener { v -> onReviewClose(context, v) }

        binding.promo.openButton.setOnClickListener { v -> onPromoOpen(v) }
        binding.promo.closeButton.setOnClickListener { onPromoClose(context, it) }

        binding.referral.setOnClickListener { onReferralStart(it) }

        binding.finesWidget.setOnClickListener { v -> onFinesStart(v) }
        // Opens OsagoActivity with this screen's name as origin.
        binding.btnWidgetOsago.setOnClickListener { startActivity(Intent(this, OsagoActivity::class.java).putExtra("from", screenName)) }
    }

    /**
     * Each unregister call is skipped when nothing was registered. They run before
     * super.onDestroy.
     */
    override fun onDestroy() {
        receiver?.let {
            unregisterReceiver(it)
        }
        receiver2?.let {
            unregisterReceiver(it)
        }
        // Unregistering stops install events from reaching this activity's listener after it is
        // destroyed.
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
            // Focus on the car or region field keeps the custom keyboard visible; the certificate
            // branch below hides it.
            R.id.carID, R.id.regionID -> {
                bindingFinesKeyboard.keyboard.visibility = View.VISIBLE
                // The label is reset to the secondary color (code 2) only when no error is
                // flagged, so an error color survives refocusing.
                if (!carNumberProblem) {
                    clearCarNumberProblem(2)
                }
                if (hasFocus) {
                    showProgress()
                    // The region field gets digit keys only through hideKeyboard; the car field
                    // lets updateFromInput choose keys from its current text.
                    if (v.id == R.id.regionID) {
                        hideKeyboard()
                    } else {
                        updateFromInput()
                    }
                } else {
                    // Losing focus greys the label, even right after it was set to the secondary
                    // color above.
                    bindingFines.regNumberText.setTextColor(
                        ContextCompat.getColor(applicationContext, R.color.grey_line)
                    )
                }
            }
            R.id.certificateID -> {
                if (hasFocus) {
                    // checkPlateLength picks keys from the certificate length, yet the keyboard
                    // view is hidden at the end of this branch in both focus cases.
                    checkPlateLength()
                    showProgress()
                    bindingFines.stsInputLayout.setHint(R.string.my_fines_form_certificate_id_hint)
                } else {
                    // The hint is cleared while unfocused and restored on the next focus.
                    bindingFines.stsInputLayout.setHint("")
                }
                bindingFinesKeyboard.keyboard.visibility = View.GONE
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger2.info("Main", "onNewIntent")
        // The fade replaces the default transition when the running activity is brought forward.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        val context = baseContext
        // A push that opened another screen ends handling here; any quick-launch extras on that
        // intent are ignored.
        if (handlePushIntent(context, intent)) {
            Logger2.info("Main", "onNewIntent, push")
            return
        }
        val extra = "quickLaunch"
        // These come from the new intent; getIntent() is not replaced here, so this.intent still
        // holds the extras the activity was created with, which is why the log shows both.
        val quickLaunch = intent.getStringExtra(extra)
        val stopExtra = "quickStop"
        val quickStop = intent.getBooleanExtra(stopExtra, false)
        Logger2.info(
            "Main", "onNewIntent, quick launch = ${this.quickLaunch}, extra = $quickLaunch\n," +
                    " quick stop = ${this.quickStop}, extra = $quickStop"
        )
        // A stop request only clears quickStop on the original intent; nothing else runs.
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Example: location granted and READ_PHONE_STATE denied leaves granted true and writes
        // requestPhonePermission false; a denied CAMERA makes it false. With an empty grantResults
        // the loop does not run and granted stays true.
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
                    Settings2.get(baseContext).edit().putBoolean("requestPhonePermission", false).apply()
                }
            }
        }
        // Only request code 100, used by the start flow, continues; quickStart is the value stored
        // before the request was made.
        if (requestCode == 100 && granted) {
            onGrantedStart(quickStart)
        }
        // Every result is logged, whatever its request code.
        AnalyticsHelper.logPermissionsResult(applicationContext, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        Logger2.info("Main", "onResume")
        val context: Context = baseContext
        // Theme and Start button state are refreshed before any of the early returns below.
        applyTheme(context)
        updateDrivingState(context)
        // See isActive: the first resume after onCreate skips refreshUi.
        if (initialized) {
            if (isActive) {
                refreshUi()
            } else {
                isActive = true
            }
        }
        // checkLocationProviders may show the GPS dialog and start the watchdog, and it also
        // clears isKeyboardVisible and any earlier timer.
        updateLocationState()
        updateStories()
        viewModel.refresh()
        updateSettingsState(context)
        window.statusBarColor = CommonUtils.getColorCompat(
            context, R.color.radarStatusBar
        )
        // Held under the lock shared with the start paths and the GPS watchdog.
        synchronized(lock) {
            if (isKeyboardVisible && ((context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .isProviderEnabled(LocationManager.GPS_PROVIDER))
            ) {
                requestStartPermissions(false)
            }
        }
        // A pending quick launch wins and ends onResume, skipping statistics, ads and banners.
        if (tryQuickLaunch()) {
            return
        }
        // A local that shadows the field: it holds the intent extra here and is reused below as
        // scratch text for the fines countdown.
        var quickLaunch = intent.getStringExtra("quickLaunch")
        if (quickLaunch != null && quickLaunch.isNotBlank()) {
            this.quickLaunch = quickLaunch
            tryQuickLaunch()
            return
        }
        // Once fromQuickStart has been set, this branch no longer catches a running service.
        if (!fromQuickStart && AppContainer.instance.manager.isRunning()) {
            Logger2.info("Main", "onResume, running service")
            requestStartPermissions(false)
            return
        }
        updateMainScreen()
        updatePromoText(context)
        if (viewModel.shouldShowRenewDialog(context, AppContainer.billing.premiumStatus.value)) {
            RenewDialogFragment().show(supportFragmentManager, "RenewDialog")
        }
        LocationTracker.refresh(context)
        // hasEnded tells whether the last ride finished; the after-ride interstitial depends on
        // it.
        val wasStopped = AppContainer.instance.rideStatistics.hasEnded()
        var interstitialAdShown = false
        // The ad shows only after a finished ride, from the second session on, with ads on, not
        // yet shown for this ride and already loaded.
        if (wasStopped && Settings2.get(context).sessionCount > 1 && AdsConfig.showAds(
                context
            ) && !viewModel.isInterstitialShown() && interstitialAd != null) {
            viewModel.setInterstitialShown(true)
            interstitialAd?.show(this)
                ?: Logger2.debug("Main/Adv", "The interstitial ad wasn't ready yet.")
            // The statistics banner is prepared while the interstitial covers the screen.
            loadAfterRideBannerIfNeeded()
            interstitialAdShown = true
        }
        // When the ad was shown, the fines state, after-ride report and statistics wait for a
        // later resume.
        if (!interstitialAdShown) {
            updateFinesState(context)
            checkAfterRideDialog(context)
            if (viewModel.shouldShowStatistics()) {
                // Portrait expands the bottom statistics sheet; landscape sets the right sheet to
                // 3, the value BottomSheetBehavior uses for expanded.
                if (CommonUtils.isPortrait(context)) {
                    getStatsBottomSheet().state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    getRightSheetBehavior().state = 3
                }
                AnalyticsHelper.logScreen("", "Стартовый экран")
                updateStatistics(context)
            }
            // Tablets show a countdown ring for the fines premium; other devices hide the premium
            // content.
            if (viewModel.shouldShowFinesPremium()) {
                if (CommonUtils.isTablet(context)) {
                    val finesView = bindingFines.finesPremiumTipTime
                    finesView.visibility = View.VISIBLE
                    val now = DateTime.now()
                    // Time left until finesPremiumEnd; under an hour is shown in minutes,
                    // otherwise in hours.
                    val duration = Duration(now.millis, Settings2.get(context).finesPremiumEnd)

                    // Example: 45 minutes left gives "45" with the minutes plural; 5 hours 20
                    // minutes gives standardHours 5 with the hours plural.
                    quickLaunch = if (duration.standardMinutes < 60) {
                        duration.standardMinutes.toString()
                    } else {
                        duration.standardHours.toString()
                    }
                    bindingFines.finesPremiumTipTime.text = quickLaunch
                    quickLaunch = if (duration.standardMinutes < 60L) {
                        CommonUtils.getQuantityText(
                            context, duration.standardMinutes, R.plurals.minutes
                        )
                    } else {
                        CommonUtils.getQuantityText(context, duration.standardHours, R.plurals.hours)
                    }
                    bindingFines.finesPremiumTipTimeUnit.text = quickLaunch
                    // Ring data is [left, rest of a day]: 45 minutes gives [45, 1395] and 5 hours
                    // gives [5, 19].
                    val minutes: Array<Float>?
                    if (duration.standardMinutes < 60L) {
                        val period = duration.standardMinutes.toFloat()
                        minutes = arrayOf(period, 1440f - period) //1440 minutes in 24 hours

                    } else {
                        val period = duration.standardHours.toFloat()
                        minutes = arrayOf(period, (24 - period)) //24 hours
                    }
                    bindingFines.finesPremiumTipRing.setData(minutes)

                    // invalidate redraws the ring with the new data.
                    bindingFines.finesPremiumTipRing.invalidate()
                } else {
                    // Phones hide the premium content and the overlay and re-enable the three main
                    // buttons that showDocumentsKeyboard disables.
                    val finesView = bindingFines.finesPremiumContent
                    finesView.visibility = View.GONE
                    binding.finesOverlay.visibility = View.GONE
                    binding.start.isEnabled = true
                    binding.account.isEnabled = true
                    binding.settings.isEnabled = true
                }
            }
        }
        // The notification is refreshed on every resume that gets this far.
        AppContainer.instance.notificationService.updateNotification(context)
        // The indicator shows only when background mode is on and overlays are allowed.
        binding.bannerModeIndicator.visibility =
            if (CommonUtils.isBackgroundModeOn(context, Settings2.get(context)) && CommonUtils.hasOverlayPermission(context)) (View.VISIBLE) else (View.GONE)
        updateTallScreenView(context)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true consumes the touch so the field's own handling does not bring up the
        // system keyboard; showProgress hides it and shows the custom one. Other views return
        // false.
        when (v.id) {
            R.id.carID, R.id.certificateID, R.id.regionID -> {
                v.requestFocus()
                showProgress()
                return true
            }
        }
        return false
    }

    fun loadAfterRideBannerIfNeeded() {
        // One load per activity; later calls do nothing, and updateStatistics only toggles the
        // holder's visibility.
        if (!afterRideBannerLoadStarted) {
            afterRideBannerLoadStarted = true
            val applicationContext = applicationContext
            val unit = AdsConfig.afterRideStatBannerName(applicationContext)
            Logger2.debug("Main/Adv", "begin load $unit")
            lifecycleScope.launch {
                val holder = bindingStatistics.advertiseBannerBox
                // The holder stays GONE here; updateStatistics makes it visible after an ended
                // ride.
                holder.visibility = View.GONE

                // The AdView is created on the main thread inside lifecycleScope and added to the
                // holder before loading.
                val adView = AdView(this@MainActivity)
                adView.adUnitId = AdsConfig.afterRideStatBannerUnitId()
                adView.setAdSize(AdSize.BANNER)

                bindingStatistics.advertiseBannerBox.addView(adView)

                Logger2.info("Main/Adv", "$unit visible false")
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)

                Logger2.debug("Main/Adv", "end load $unit")
                // The listener and paid-event handler are assigned after loadAd; paid events log
                // the unit name and ad unit id with the value.
                adView.adListener = AdsConfig.adListener(applicationContext, unit, adView.adUnitId)
                adView.setOnPaidEventListener { adValue: AdValue ->
                    AnalyticsHelper.logAdPaid(
                        unit, adView.adUnitId, adValue
                    )
                }
            }
        }
    }

    fun showInterstitialAd() {
        // Posts onStartAnimation to the UI thread; that method opens RideActivity when
        // canStartRide holds, so callers reach the normal ride start through here.
        runOnUiThread { onStartAnimation() }
    }

    fun loadInterstitialAd() {
        // Firebase Performance trace timing the load; whichever callback runs stops it with
        // success or error attributes.
        val t = FirebasePerformance.startTrace("advertise_load")
        t.putAttribute("unit", AdsConfig.afterRideInterstitialName(applicationContext))
        t.putAttribute("type", "interstitial")
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            AdsConfig.afterRideInterstitialUnitId(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    t.putAttribute("success", "ok")
                    t.stop()
                    val unit = AdsConfig.afterRideInterstitialName(applicationContext)
                    Logger2.debug("Main/Adv", "$unit was loaded.")
                    // The loaded ad replaces any previous one; AdShowCallback receives the unit
                    // name and this activity.
                    interstitialAd = ad
                    interstitialAd?.fullScreenContentCallback = AdShowCallback(unit, this@MainActivity)
                    // The listener reads the field when the event fires, so an ad cleared in
                    // between is only logged as a warning.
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
                    // A failed load leaves no ad, so onResume skips the interstitial.
                    interstitialAd = null
                    t.putAttribute("success", "fail")
                    t.putAttribute("errorCode", error.code.toString())
                    t.putAttribute("errorText", error.message)
                    t.stop()
                    val unit = AdsConfig.afterRideInterstitialName(applicationContext)
                    Logger2.warn("Main/Adv", "$unit failed to load")
                    AnalyticsHelper.logAdLoadFailed(
                        unit, AdsConfig.afterRideInterstitialUnitId(), error.code, error.message, error.domain
                    )
                }
            }
        )
    }

    override fun getAnalyticsScreenName(): String {
        return screenName
    }

    fun applyKeyboardMode(pos: Int) {
        // Used for plates with a digit first and fourth; past position 3 letters only are enabled,
        // before it digits only. Example: length 5 calls showKeyboard.
        setCarIcon(R.drawable.ic_motorbike)
        if (pos > 3) showKeyboard() else hideKeyboard()
    }

    fun showKeyboard() {
        // Letters on and digits off; hideKeyboard below is the exact reverse.
        keyboard.enableLetterKeys(applicationContext)
        keyboard.disableDigitKeys(applicationContext)
    }

    fun hideKeyboard() {
        keyboard.disableLetterKeys(applicationContext)
        keyboard.enableDigitKeys(applicationContext)
    }

    /** Correct length of old or new car number */
    fun isCarNumberValid(carNumberStr: String): Boolean {
        // Empty input returns before any character is indexed.
        if (carNumberStr.isEmpty()) {
            return false
        }
        // Example with carNumberLength 6: a 6-character number is valid; a 5-character one only if
        // its first two characters are not digits; any other length fails.
        return if (carNumberStr.length == carNumberLength - 1) {
            !carNumberStr[0].isDigit() && !carNumberStr[1].isDigit()
        } else {
            carNumberStr.length == carNumberLength
        }
    }

    // Cyrillic "С" or "К"
    fun isSpecialFirstSymbol(firstSymbol: Char): Boolean {
        return '\u0421' == firstSymbol || '\u041a' == firstSymbol
    }

    fun clearCarNumberProblem(color: Int) {
        // INVISIBLE keeps the error row's space so the form does not shift.
        carNumberProblem = false
        setLabelColor(color, bindingFines.regNumberText)
        bindingFines.carMistakeLayout.visibility = View.INVISIBLE
    }

    fun showCarNumberError(errorStr: String) {
        carNumberProblem = true
        // The field label and the message both use the error color, code 1 in setLabelColor.
        setLabelColor(1, bindingFines.regNumberText)
        bindingFines.carNumberProblemText.text = errorStr
        bindingFines.carMistakeLayout.visibility = View.VISIBLE
        setLabelColor(1, bindingFines.carNumberProblemText)
    }

    fun hideHintLayout() {
        // Fades only when the hint is not yet invisible, so repeated calls do not replay the
        // animation.
        if (bindingFines.stsHint.visibility != View.INVISIBLE) {
            bindingFines.stsHint.startAnimation(
                AnimationUtils.loadAnimation(applicationContext, R.anim.alpha_animation_exit)
            )
            bindingFines.stsHint.visibility = View.INVISIBLE
        }
    }

    fun showOppoBackgroundDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.start_dialog_oppoBackgroundTitle)
        builder.setMessage(R.string.start_dialog_oppoBackgroundMessage)
        // The positive button routes to onOpenSettingsClick, which writes the shown flag.
        builder.setPositiveButton(R.string.start_dialog_oppoBackgroundPositive) { dialog, which -> onOpenSettingsClick(dialog, which) }
        builder.show()
        AnalyticsHelper.oppoBackgroundDialogShown()
    }

    fun showXiaomiBackgroundDialog() {
        val context = baseContext
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.start_dialog_xiaomiBackgroundTitle)
        // MIUI 9 and later get their own message; older versions format the generic message with
        // the app name.
        builder.setMessage(
            if (DeviceVendor.miuiVersion() >= 9) {
                context.getString(R.string.start_dialog_xiaomiBackgroundMessageMiui9AndHigher)
            } else {
                context.getString(
                    R.string.start_dialog_xiaomiBackgroundMessage,
                    context.getString(ru.lorvimex.tds.sdk.R.string.app_name)
                )
            }
        )
        // The button opens battery optimization settings for result 108.
        builder.setPositiveButton(R.string.start_dialog_xiaomiBackgroundPositive) { dialog, which ->
            onXiaomiDialogClick(
                context, dialog, which
            )
        }
        builder.show()
        AnalyticsHelper.xiaomiBackgroundDialogShown()
    }

    fun buildAfterRideTexts(context: Context, report: RideReport, ss: StatisticsPrefs, delta: Duration): Pair<String, String> {
        // A first ride is one where the launch counter equals exactly 1.
        val isFirstRadarRace = ss.launch == 1L

        var title = ""
        var message = ""

        // With a ride, the variant depends on which totals are empty: both, only fines (economy
        // texts) or fines present. First-ride texts win; next, a ride counter equal to the
        // lifetime counter picks the "first" text. Example: not a first ride, no fines,
        // economy.counter equal to ss.economyCounter gives afterRide_titleEconomyFirst.
        if (report.haveRide) {
            val isFinesZero = report.fines.isEmpty()
            val isEconomyZero = report.economy.isEmpty()

            title = if (isFinesZero && isEconomyZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_titleFirstRide)
                } else {
                    getString(R.string.afterRide_title)
                }
            } else if (isFinesZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_titleEconomyFirstRide)
                } else if (report.economy.counter == ss.economyCounter) {
                    getString(R.string.afterRide_titleEconomyFirst)
                } else {
                    getString(R.string.afterRide_titleEconomy)
                }
            } else if (!isFinesZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_titleFinesFirstRide)
                } else if (report.fines.counter == ss.finesCounter) {
                    getString(R.string.afterRide_titleFirstFines)
                } else {
                    getString(R.string.afterRide_titleFines)
                }
            } else {
                ""
            }

            message = if (isFinesZero && isEconomyZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_subtitleFirstRide)
                } else {
                    getString(R.string.afterRide_subtitle)
                }
            } else if (isFinesZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_subtitleEconomyFirstRide)
                } else if (report.economy.counter == ss.economyCounter) {
                    getString(R.string.afterRide_subtitleEconomyFirst)
                } else {
                    getString(R.string.afterRide_subtitleEconomy)
                }
            } else if (!isFinesZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_subtitleFinesFirstRide)
                } else if (report.fines.counter == ss.finesCounter) {
                    getString(R.string.afterRide_subtitleFinesFirst)
                } else {
                    getString(R.string.afterRide_subtitleFines)
                }
            } else {
                ""
            }

        } else {
            // Without a ride a first launch gets fixed texts; otherwise the title carries how long
            // the detector ran.
            if (isFirstRadarRace) {
                title = getString(R.string.afterRide_titleNoRideFirst)
                message = getString(R.string.afterRide_subtitleNoRideFirst)
            } else {
                // Example: 95 seconds gives standardMinutes 1 and "1" with the minutes plural; 40
                // seconds gives "40" with the seconds plural. The non-breaking space keeps number
                // and unit on one line.
                val durationStr = if (delta.standardMinutes >= 1) {
                    "${delta.standardMinutes}\u00a0${CommonUtils.getQuantityText(context, delta.standardMinutes, R.plurals.afterRideMinutes)}"
                } else {
                    "${delta.standardSeconds}\u00a0${CommonUtils.getQuantityText(context, delta.standardSeconds, R.plurals.afterRideSeconds)}"
                }

                title = getString(R.string.afterRide_titleNoRide, durationStr)
                message = getString(R.string.afterRide_subtitleNoRide)
            }
        }

        return Pair(title, message)
    }

    fun showPromo(context: Context) {
        // The promo block shows and the sheets collapse so they do not cover it.
        binding.promoBlock.visibility = View.VISIBLE
        AnalyticsHelper.promoShown(
            AppContainer.billing.isPremium(),
            !AppContainer.referral.getPromoCode().isNullOrBlank()
        )
        collapseSheets(context)
    }

    fun startRideActivity(context: Context) {
        // Ride statistics are told of the launch before RideActivity starts; quickLaunch is
        // forwarded even when null.
        AppContainer.rideStatistics.onLaunch(context)
        val intent = Intent(this, RideActivity::class.java)
        intent.putExtra("start", true)
        intent.putExtra("quickLaunch", quickLaunch)
        startActivity(intent)
    }

    fun setupRightSheet(context: Context) {
        // Landscape fines sheet on finesRight. The numeric states follow BottomSheetBehavior's
        // values: 3 expanded, 4 collapsed, 5 hidden.
        val bs = getSheetBehavior()
        bs.addRightSheetCallback(object : RightSheetBehavior.RightSheetCallback() {
            override fun onSlide(rightSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(rightSheet: View, newState: Int) {
                Logger2.debug("Main/Fine", "newState = $newState")
                // Collapsed or hidden: the close event is logged only if the dialog flag was set
                // and Start is enabled, then that flag and the cached report are cleared.
                if (newState == 4 || newState == 5) {
                    if (viewModel.isDialogShown) {
                        if (binding.start.isEnabled) {
                            FirebaseAnalytics.getInstance(context).logEvent("main_ride_stat_closed", null)
                        }
                    }
                    viewModel.isDialogShown = false
                    viewModel.lastRideReport = null
                } else {
                    // Any other state fills the fines content and switches to the full-sheet style
                    // before it opens.
                    prepareFinesSheet(this@MainActivity, context)
                    bindingFines.finesPremiumTipSubtitle.visibility = View.GONE
                    bindingFines.finesPremiumSubtitle.visibility = View.VISIBLE
                    bindingFines.finesRight.setBackgroundResource(R.drawable.stat_background)
                }
                // Only expanded brings up the keyboard and focus; every other state hides the
                // keyboard.
                if (newState == 3) {
                    onFinesSheetExpanded()
                } else {
                    binding.documentsKeyboard.visibility = View.GONE
                }
                // Collapsed shows the tip card style instead of the full sheet.
                if (newState == 4) {
                    bindingFines.finesPremiumTipSubtitle.visibility = View.VISIBLE
                    bindingFines.finesPremiumSubtitle.visibility = View.GONE
                    bindingFines.finesRight.setBackgroundResource(R.drawable.fines_premium_tip_background)
                }
                // Passes portrait = false, so the banner decision reads the landscape sheets.
                updateBannerLayout(context, false)
            }
        })
        // The referral branch sets the views as a side effect before yielding 3; otherwise the
        // sheet starts collapsed.
        bs.state =
            if (viewModel.isReferralDialogShown) {
                bindingFines.finesPremiumTipSubtitle.visibility = View.INVISIBLE
                bindingFines.finesPremiumTipTitle.visibility = View.INVISIBLE
                bindingFines.finesPremiumSubtitle.visibility = View.VISIBLE
                bindingFines.finesRight.visibility = View.VISIBLE
                3
            } else {
                4
            }
    }

    fun onGrantedStart(quickStart: Boolean) {
        Logger2.debug("Main", "grantedStart, quick start = $quickStart")
        val context: Context = baseContext
        // Background mode without overlay permission stops at the overlay dialog; its result 104
        // in onActivityResult calls this method again.
        if (CommonUtils.isBackgroundModeOn(context, Settings2.get(context))
            && !CommonUtils.hasOverlayPermission(context)
        ) {
            showOverlayPermissionDialog(104)
        } else if (quickStart) {
            handleQuickStart()
        } else {
            // An ordinary start goes through showInterstitialAd, which posts onStartAnimation.
            showInterstitialAd()
        }
        // With ads on, the after-ride interstitial is preloaded on every granted start, the
        // overlay-dialog case included.
        if (AdsConfig.showAds(context)) {
            loadInterstitialAd()
            viewModel.isReferralPending = false
        }
    }

    override fun isSplashSkipped(): Boolean {
       return false
    }

    override fun onPointsChanged(c: Context, pointsChanged: Boolean) {
        refreshPoints()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result 104 continues the start only if overlay permission is now granted; otherwise the
        // dialog stays.
        if (requestCode == 104) {
            Logger2.debug("Main", "System alert request result $resultCode")
            if (CommonUtils.hasOverlayPermission(this)) {
                overlayPermissionDialog?.dismiss()
                onGrantedStart(quickStart)
            }
        }
        if (requestCode == 108) {
            // "no_restrict" marks background settings fixed and any other value unfixed; when the
            // extra is absent nothing is written.
            val userConfigure = data?.extras?.getString("user_configure")
            if (userConfigure != null) {
                val fixed = userConfigure == "no_restrict"
                Settings2.get(baseContext).edit().putBoolean("xiaomiBackgroundSettingsFixed", fixed).apply()
            }
            // A fixed label is logged when no value came back.
            AnalyticsHelper.xiaomiBackgroundSettingsResult(userConfigure ?: "\u041f\u0443\u0441\u0442\u043e")
            // The start permission check reruns with the stored quickStart.
            checkStartPermissions()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back closes layers in order: custom keyboard, an expanded fines sheet for the
        // orientation, the promo block, and only then the default back handling.
        val isPortrait = CommonUtils.isPortrait(applicationContext)
        try {
            if (binding.documentsKeyboard.visibility == View.VISIBLE) {
                binding.documentsKeyboard.visibility = View.GONE
            } else if (if (isPortrait) getFinesSheetBehavior().state == 3 else getSheetBehavior().state == 3) {
                if (isPortrait) {
                    // Scrolling to top is posted so it runs after the current layout pass.
                    bindingFines.finesPremiumScrollView.post { scrollFinesToTop2() }
                    getFinesSheetBehavior().state = 4
                } else {
                    getSheetBehavior().state = 4
                }
            } else if (binding.promoBlock.visibility == View.VISIBLE) {
                binding.promoBlock.visibility = View.GONE
                AnalyticsHelper.promoClosed("\u041d\u0430\u0437\u0430\u0434")
            } else {
                super.onBackPressed()
            }
        } catch (e: NullPointerException) {
            // A NullPointerException from the sheet lookups is logged and that back press is
            // dropped.
            Logger2.error("Main", "suppress fines collapse better then crash", e)
        }
    }

    private fun updateStatistics(context: Context) {
        val prefs = StatisticsPrefs.accessor.forContext(context)
        // The report is cached on the view model; with no cache it is loaded, and no stored ride
        // ends the method. A freshly loaded report with haveRide set also returns here, so
        // rendering continues for a cached report or a loaded one without a ride.
        if (viewModel.lastRideReport == null) {
            viewModel.lastRideReport = AppContainer.storage.getLastRide(context) ?: return
            if (viewModel.lastRideReport!!.haveRide) return
        }

        // isEnded is read into rideInProgress; when set, the report is cleaned with a reason tag
        // and the statistics banner may load below.
        val rideInProgress = AppContainer.rideStatistics.isEnded
        if (rideInProgress) AppContainer.rideStatistics.cleanReport("updateStatistics")

        // The banner box shows only with ads on, isRideEnded false and rideInProgress true;
        // checkAfterRideDialog sets isRideEnded, which sends this to the hiding branch.
        if (AdsConfig.showAds(context) && !viewModel.isRideEnded) {
            viewModel.isReferralPending = false
            if (rideInProgress) {
                loadAfterRideBannerIfNeeded()
                bindingStatistics.advertiseBannerBox.visibility = View.VISIBLE
                Logger2.info("Main/Adv", "statistics banner visible true")
            }
        } else {
            bindingStatistics.advertiseBannerBox.visibility = View.GONE
            Logger2.info("Main/Adv", "statistics banner visible false")
        }

        viewModel.lastRideReport?.let { report ->
            Logger2.debug("Main",
                "Update statistics: duration = ${report.time.standardSeconds} sec., " +
                "economy = ${report.economy.money} ${report.economy.currency}, " +
                "missedEconomy = ${report.missedEconomy.money} ${report.missedEconomy.currency}, " +
                "fine = ${report.fines.money} ${report.fines.currency}")

            val isMetricUnits = CommonUtils.isFirstRun(context)
            // The after-ride texts use report.time as the duration shown for a ride-less launch.
            updateAfterRideTexts(context, report, prefs, report.time)
            bindingStatistics.timeValue.text = formatRideTime(context, report.time)
            val formatter = AfterRideDialogFragment.Companion
            bindingStatistics.distanceValue.text = formatter.formatDistance(context, report.distanceInMeters, isMetricUnits)
            bindingStatistics.speedValue.text = formatter.formatSpeed(context, report.averageSpeed, isMetricUnits, false)
            // updateAlertsText sets missedCameras visibility, which updateStatisticsLayout reads
            // just below, so this order matters.
            updateAlertsText(context, report.missedAlerts, report.alerts)

            showEconomy(context, report)
            updateStatisticsLayout(context, report)
        }

        // The review block is recomputed after the texts.
        updateStatisticsVisibility(context)

        // Landscape re-anchors the icons; the side ids 3, 4, 6 and 7 are ConstraintSet.TOP,
        // BOTTOM, START and END.
        if (CommonUtils.isLandscape(context)) {
            val density = resources.displayMetrics.density
            // With any extra block shown or no premium, distance shares the time row after the
            // speed barrier, cameras sit 28dp under the speed description, and speed starts
            // stat_blockStart from the time barrier; otherwise distance goes 24dp under time and
            // speed 48dp from the barrier.
            if (bindingStatistics.missedCameras.visibility == View.VISIBLE ||
                bindingStatistics.backgroundDisabled.visibility == View.VISIBLE ||
                bindingStatistics.fines.visibility == View.VISIBLE ||
                !AppContainer.billing.isPremium()) {
                val stub = resources.getDimensionPixelSize(ray.radardetector.R.dimen.stat_blockStart)
                ConstraintSet().apply {
                    clone(bindingStatistics.statisticsContent)
                    // Margins are dp times density; 28dp at density 2.0 becomes 56 px.
                    connect(bindingStatistics.distanceIcon.id, 3, bindingStatistics.timeIcon.id, 3, (0f * density).toInt())
                    connect(bindingStatistics.distanceIcon.id, 6, bindingStatistics.speedBarrier.id, 7, stub)
                    connect(bindingStatistics.camerasIcon.id, 3, bindingStatistics.speedDescription.id, 4, (28f * density).toInt())
                    connect(bindingStatistics.camerasIcon.id, 6, bindingStatistics.timeIcon.id, 6, (0f * density).toInt())
                    connect(bindingStatistics.speedIcon.id, 6, bindingStatistics.timeBarrier.id, 6, stub)
                    applyTo(bindingStatistics.statisticsContent)
                }
            } else {
                ConstraintSet().apply {
                    clone(bindingStatistics.statisticsContent)
                    connect(bindingStatistics.distanceIcon.id, 3, bindingStatistics.timeDescription.id, 4, (24f * density).toInt())
                    connect(bindingStatistics.distanceIcon.id, 6, bindingStatistics.timeIcon.id, 6, (0f * density).toInt())
                    connect(bindingStatistics.camerasIcon.id, 3, bindingStatistics.speedDescription.id, 4, (24f * density).toInt())
                    connect(bindingStatistics.camerasIcon.id, 6, bindingStatistics.speedIcon.id, 6, (0f * density).toInt())
                    connect(bindingStatistics.speedIcon.id, 6, bindingStatistics.timeBarrier.id, 6, (48f * density).toInt())
                    applyTo(bindingStatistics.statisticsContent)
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
        // A URL containing "discount" while a discount is active opens the discount screen with a
        // scene transition; any other URL opens WebActivity with the story JSON and title.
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

        // Both branches mark the URL opened and log the story open with its file name and the
        // external flag.
        utils.markLinkOpened(url)
        AnalyticsHelper.storyLinkOpened(context!!, filename, external, item)
    }

    private fun onStartAnimation() {
        Logger2.debug("Main", "start")
        // canStartRide needs baseInitialized and an enabled Start button; otherwise nothing
        // happens.
        if (canStartRide()) {
            // Disabling Start blocks a second tap until refreshUi, updateDrivingState or
            // refreshStartState enables it again.
            binding.start.setEnabled(false)
            startRideActivity(applicationContext)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            // Both the extra and the field are cleared so the onResume after returning from
            // RideActivity does not launch again.
            intent.putExtra("quickLaunch", "")
            quickLaunch = null
        }
    }

    private fun onStatisticsBannerClose(view: View) {
        // The keyboard closes and the fines sheet for the current orientation collapses.
        binding.documentsKeyboard.visibility = View.GONE
        if (CommonUtils.isPortrait(applicationContext)) {
            getFinesSheetBehavior().state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            getSheetBehavior().state = 4
        }
    }

    private fun onFinesNextClick(view: View) {
        // Valid input adds the document; otherwise focus cycles certificate → car → region →
        // certificate, and an unfocused form starts at the certificate.
        if (validateFinesInput()) {
            addDocument()
        } else if (bindingFines.certificateIdInput.hasFocus()) {
            bindingFines.carIdInput.requestFocus()
            // Posted so the scroll of 300 px runs after the focus change.
            bindingFines.finesPremiumScrollView.post {
                bindingFines.finesPremiumScrollView.smoothScrollTo(0, 300)
            }
        } else if (bindingFines.carIdInput.hasFocus()) {
            bindingFines.regionIdInput.requestFocus()
        } else if (bindingFines.regionIdInput.hasFocus()) {
            bindingFines.certificateIdInput.requestFocus()
        } else {
            bindingFines.certificateIdInput.requestFocus()
        }
    }

    private fun onKeyboardTouch(view: View, event: MotionEvent): Boolean {
        val focusedView = currentFocus
        // Acts only while an EditText has focus: ACTION_DOWN deletes a character through the
        // keyboard helper, UP or CANCEL removes the pending backspaceRunnable. Returning false
        // lets the view handle the touch too.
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
        // The popup shows the text of the tvD key; returning false lets the click reach
        // onDigitDClick.
        val string = bindingFinesKeyboard.tvD.text.toString()
        keyboard.showKeyPopup(aView, string, aEvent)
        return false
    }

    private fun onDigitDClick(v: View) {
        keyboard.insertKeyText(bindingFinesKeyboard.tvD, currentFocus)
    }

    private fun onOpenSettingsClick(dialog: DialogInterface, which: Int) {
        try {
            val context = baseContext
            // Writes oppoSettingsDialogNeedShown false and hands off to SupportDialogs; a
            // NullPointerException is logged rather than propagated.
            Settings2.get(context!!).edit().putBoolean("oppoSettingsDialogNeedShown", false).apply()
            SupportDialogs.reportOppoSettings(this)
            AnalyticsHelper.oppoSettingsOpened()
        } catch (ex: NullPointerException) {
            Logger2.error("Main", "Dialog open settings click", ex)
        }
    }

    private fun onXiaomiDialogClick(context: Context?, dialog: DialogInterface, which: Int) {
        try {
            // The shown flag is written before settings open, so a failed open still counts as
            // shown.
            Settings2.get(context!!).edit().putBoolean("xiaomiBackgroundSettingsDialogShown", true).apply()
            val intent: Intent? = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            // The result comes back as request 108 in onActivityResult.
            intent?.let { startActivityForResult(it, 108) }
            AnalyticsHelper.xiaomiSettingsOpened(true)
        } catch (ex: ActivityNotFoundException) {
            // No activity handles the settings action: a support report and a long toast replace
            // it.
            Logger2.error("Main", "Xiaomi power restriction activity", ex)
            SupportDialogs.reportXiaomiSettings(this)
            val toast = Toast.makeText(this, ray.radardetector.R.string.xiaomiSettingsOpenFailedToast, Toast.LENGTH_LONG)
            toast.show()
            AnalyticsHelper.xiaomiSettingsOpened(false)
        } catch (ex: NullPointerException) {
            Logger2.error("Main", "Dialog open settings click", ex)
        }
    }

    fun dismissDialog2(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
    }

    fun consumeTouch(
        v: View,
        event: MotionEvent
    ): Boolean = true

    /**
     * Premium, or the seven days after the stored finesPremiumEnd (set when a fines document is
     * added), grant access.
     */
    fun hasPremiumAccess(context: Context, isPremium: Boolean): Boolean {
        // Example: addDocument at time T stores T plus 7 days, so access through the documents
        // lasts until T plus 14 days.
        val finesPremiumEnd = DateTime(Settings2.get(context).finesPremiumEnd)
        return isPremium || finesPremiumEnd.plusDays(7).isAfterNow
    }

    fun collectNotGranted(context: Context, permissionsNotGranted: MutableList<String>, permission: String) {
        // Adds only permissions not yet granted, keeping the caller's order.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            permissionsNotGranted.add(permission)
    }

    fun initBaseData(context: Context) {
        // With points already stored only the location fix and status run on a worker thread;
        // otherwise the base is loaded once.
        if (AppContainer.instance.pointStorage.hasAnyPoints(context)) {
            Thread { fetchLocationAndTrack(context) }.start()
        } else {
            // Catch all base load trace
            val trace = FirebasePerformance.startTrace("base_init")
            // The loaded text shows at once and visible update buttons become INVISIBLE, keeping
            // their space.
            binding.baseStatus.text = context.getString(R.string.start_baseLoaded)
            if (binding.update.visibility == View.VISIBLE) binding.update.visibility = View.INVISIBLE
            if (binding.buyUpdate.visibility == View.VISIBLE) binding.buyUpdate.visibility = View.INVISIBLE
            // baseInitialized keeps a finished load from being started again.
            if (!baseInitialized) {
                Logger2.debug("Main", "init base")
                // The update chip keeps its space when bannerVisibility was VISIBLE, otherwise it
                // is removed from layout.
                binding.appUpdate.visibility = if (bannerVisibility == View.VISIBLE) View.INVISIBLE else View.GONE
                // initInBackground stops the trace after loading.
                Thread { initInBackground(context, trace) }.start()
            }
        }
    }

    fun onAppUpdateStatus(context: Context, status: Int, availableVersionCode: Int) {
        // 11: update downloaded
        if (status == 11 && DetectorApplication.rideActive.value != true) {
            binding.appUpdate.visibility = View.VISIBLE
        }
        // 3, 4: update installing or installed
        if (listOf(3, 4).contains(status)) {
            binding.appUpdate.visibility = View.GONE
        }
        // Statuses other than 11, 3 and 4 leave the chip unchanged, and bannerVisibility copies
        // whatever it shows; example: 11 during a ride keeps the previous visibility.
        bannerVisibility = binding.appUpdate.visibility
        val version = ActivityCheck(Logger2.instance).versionName(context)
        AnalyticsHelper.appUpdateStatus(status, version ?: "", availableVersionCode)
        // A NullPointerException from updateMainBanner is logged with the status.
        try {
            updateMainBanner(context)
        } catch (e: NullPointerException) {
            Logger2.error("Main/Adv", "main banner update NPE with app update status $status", e)
        }
    }

    fun updateButtonStyles() {
        // Validation runs once; both buttons follow that result, but only the fines button is also
        // disabled.
        val valid = validateFinesInput()
        // Style both keyboard and manual input enable button
        ButtonStyler.setMaterialButtonStyle(applicationContext, bindingFinesKeyboard.btnKbdCheck, valid)
        bindingFines.finesPremiumButton.apply {
            this.isEnabled = valid
            ButtonStyler.setMaterialButtonStyle(applicationContext, this, valid)
        }
    }

    // Sets the label's text color for the given input state
    fun setLabelColor(color: Int, tvLabel: TextView) {
        // Code 1 maps to the error color, 2 to secondary, anything else to grey.
        val colorRes = when(color) {
            1 -> R.color.errorColor
            2 -> R.color.secondary
            else -> R.color.grey_line
        }
        tvLabel.setTextColor(ContextCompat.getColor(applicationContext, colorRes))
    }

    // Scrolls the fines screen back to the top
    fun scrollFinesToTop2() {
        bindingFines.finesPremiumScrollView.scrollTo(0, 0)
    }

    fun resetQuickStart() {
        // Runs the start-permission flow with quickStart false inside the lock.
        synchronized(lock) {
            requestStartPermissions(false)
        }
    }

    fun onStartClick(context: Context, button: View?) {
        // With billing disabled only the promo block appears; otherwise the discount screen opens
        // and the sheets collapse.
        if (!AppContainer.billing.isEnabled())
            showPromo(context)
        else {
            val activityOptions = ActivityOptions.makeSceneTransitionAnimation(this)
            val intent = Intent(this, PremiumDiscountActivity::class.java)
            intent.putExtra("from", "Стартовый экран")
            startActivity(intent, activityOptions.toBundle())
            collapseSheets(context)
        }
    }

    fun onCompleteUpdateClick(view: View?) {
        // Installs a downloaded flexible update; a null manager makes it a no-op.
        appUpdateManager?.completeUpdate()
    }

    private fun requestNotGrantedPermissions(
        permissionsNotGranted: ArrayList<String>,
        dialog: DialogInterface
    ) {
        // The dialog argument is not dismissed here; request code 100 sends the result to
        // onGrantedStart.
        requestPermissionsWithAnalytics(permissionsNotGranted, 100)
    }

    fun onEconomyClick(context: Context, view: View) {
        val intent = Intent(this, PremiumFeatureActivity::class.java)
        // isYandexDevice selects PremiumFeature.All, other devices the Background feature.
        intent.putExtra("feature", if (DeviceInfo.isYandexDevice(context)) PremiumFeature.All.value else PremiumFeature.Background.value)
        intent.putExtra("from", "Экономия после поездки")
        startActivity(intent)
    }

    fun onMissedCamerasClick(view: View) {
        val intent = Intent(this, PremiumFeatureActivity::class.java)
        intent.putExtra("feature", PremiumFeature.Background.value)
        intent.putExtra("from", "Пропущенные камеры после поездки")
        startActivity(intent)
    }

    fun onDisabledBackgroundClick(v: View?) {
        val intent = Intent(this, PremiumFeatureActivity::class.java)
        intent.putExtra("feature", PremiumFeature.Background.value)
        intent.putExtra("from", "Выключенный фон после поездки")
        startActivity(intent)
    }

    fun setupStatisticsSheet(context: Context) {
        // Landscape statistics sheet on statisticsRight; afterViews calls this only when that view
        // exists.
        val statisticsSheet = getRightSheetBehavior()
        statisticsSheet.addRightSheetCallback(object : RightSheetBehavior.RightSheetCallback() {
            override fun onSlide(view: View, v: Float) {}
            override fun onStateChanged(view: View, i: Int) {
                Logger2.info("Main/Stat", "newState = $i")
                // Any state other than collapsed (4) or hidden (5) counts as opened.
                if (i != 4 && i != 5) {
                    onStatisticsSheetOpened(context)
                } else {
                    if (viewModel.isStatisticsOpen() && binding.start.isEnabled) {
                        FirebaseAnalytics.getInstance(context).logEvent("main_ride_stat_closed", null)
                    }
                    viewModel.setStatisticsOpen(false)
                    viewModel.setStatisticsRide(null)
                    bindingFines.finesPremiumTipGroup.visibility = View.VISIBLE
                    bindingFines.finesPremiumMainGroup.visibility = View.GONE
                    // The fines right sheet returns to collapsed or hidden as the view model
                    // decides.
                    getSheetBehavior().state = if (viewModel.shouldCollapseRightSheet()) 4 else 5
                    // The gesture is logged only for a collapse.
                    if (i == 4 && viewModel.shouldTrackGesture()) {
                        onGesture(context)
                    }
                    viewModel.setStatisticsRequested(false)
                }
                // A collapse is turned into hidden, so this sheet is either open or hidden; the
                // callback then runs again with 5.
                if (i == 4) {
                    statisticsSheet.state = 5
                }
                // Banner visibility follows with portrait false.
                updateMainBannerVisibility(context, false)
            }
        })
        // Starts expanded when statistics were open; isHideable allows state 5 above.
        statisticsSheet.state = if (viewModel.isStatisticsOpen()) 3 else 4
        statisticsSheet.isHideable = true
        // A tap on the background and the close button both collapse sheets; only the button logs
        // an action.
        bindingStatistics.statBackground!!.setOnClickListener { hideSheet(it) }
        bindingStatistics.statClose.setOnClickListener { hideSheetOnClick(it) }
    }

    fun addDocument() {
        // Checked again here because the fines button, onFinesNextClick and onRetryClick all reach
        // this method.
        if (validateFinesInput()) {
            // Id 0 with the car, region and certificate texts, in the constructor's order.
            val vehicle = Vehicle(
                0, FieldTextReader.getText(bindingFines.carIdInput), FieldTextReader.getText(bindingFines.regionIdInput), FieldTextReader.getText(bindingFines.certificateIdInput)
            )

            val applicationContext = this.applicationContext

            // Inserted on the calling thread; the top-level addDocument then runs on the IO
            // dispatcher in viewModelScope, whose lifetime is the view model's.
            AppContainer.instance.pointStorage.finesDao.insertVehicle(vehicle)
            viewModel.viewModelScope.launch(CoroutineDispatchers.ioDispatcher) {
                app.ray.smartdriver.main.addDocument(applicationContext, vehicle)
            }

            // Update premium finish date
            Settings2.get(applicationContext).edit().putLong("finesPremiumEnd", DateTime.now().plusDays(7).millis).apply()
            // The toast shows right away, before the background work finishes.
            Toast.makeText(applicationContext, R.string.finesPremium_activated, Toast.LENGTH_LONG).show()

            AnalyticsHelper.documentAdded(DocumentType.Vehicle)

            // UI work runs on the main dispatcher; the FinesActivity bundle carries doc_type "2"
            // and the certificate as doc_id.
            viewModel.viewModelScope.launch(CoroutineDispatchers.getMainDispatcher()) {
                binding.documentsKeyboard.setVisibility(View.GONE)
                getFinesContainer(applicationContext).setVisibility(View.GONE)
                bindingFines.finesPremiumScrollView.apply { post { scrollFinesToTop2() } }

                val intent = Intent(this@MainActivity, FinesActivity::class.java)
                intent.putExtra("from", "Премиум за проверку штрафов")
                val data = Bundle()
                data.putString("doc_type", "2")
                data.putString("doc_id", vehicle.sts)
                intent.putExtra("data", data)

                startActivity(intent)
            }


            // Logged as a premium grant with the fines-check origin.
            AnalyticsHelper.premiumGranted(this.applicationContext, null, "Премиум за проверку штрафов")
        } else {
            // The first failing check names the error, in order: empty certificate, under 10
            // characters, over 10, empty car number, empty region, else a fallback label. Example:
            // a 9-character certificate reports the under-10 label even with an empty car number.
            val problemString =
                if (FieldTextReader.getText(bindingFines.certificateIdInput).isEmpty()) {
                    "СТС - Пустой ввод"
                } else if (FieldTextReader.getText(bindingFines.certificateIdInput).length < 10) {
                    "СТС - Меньше 10 символов"
                } else if (FieldTextReader.getText(bindingFines.certificateIdInput).length > 10) {
                    "СТС - Больше 10 символов"
                } else if (FieldTextReader.getText(bindingFines.carIdInput).isEmpty()) {
                    "Номер - Пустой ввод"
                } else if (FieldTextReader.getText(bindingFines.regionIdInput).isEmpty()) {
                    "Регион - Пустой ввод"
                } else "Неизвестно"
            AnalyticsHelper.documentInputError(problemString)
        }
    }

    fun updateBaseStatus(premium: Boolean, baseUpdateInProgress: Boolean?) {
        // Only true hides both buttons; false and null fall through to the access check.
        if (baseUpdateInProgress == true) {
            binding.update.visibility = View.GONE
            binding.buyUpdate.visibility = View.GONE
        } else if (hasPremiumAccess(applicationContext, premium)) {
            binding.update.visibility = View.VISIBLE
            binding.buyUpdate.visibility = View.GONE
        } else {
            binding.update.visibility = View.GONE
            binding.buyUpdate.visibility = View.VISIBLE
        }
    }

    fun checkAfterRideDialog(context: Context) {
        Logger2.debug("Main", "checkAfterRideDialog, needShowReport = " + AppContainer.rideStatistics.isEnded)
        // isEnded is consumed here (set false), so the report opens once per finished ride.
        if (AppContainer.rideStatistics.isEnded) {
            AppContainer.rideStatistics.isEnded = false
            bindingStatistics.statisticsNestedScrollView.scrollTo(0, 0)
            // Portrait uses the getStatsBottomSheet()/getFinesSheetBehavior() pair (as getStatsLayout and
            // getFinesContainer do), landscape getRightSheetBehavior()/getSheetBehavior(); each branch
            // opens one sheet and hides the other.
            if (CommonUtils.isPortrait(context)) {
                getStatsBottomSheet().state = BottomSheetBehavior.STATE_EXPANDED
                getFinesSheetBehavior().state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                getRightSheetBehavior().state = BottomSheetBehavior.STATE_EXPANDED
                getSheetBehavior().state = BottomSheetBehavior.STATE_HIDDEN
            }
            // isRideEnded true makes updateStatistics take its banner-hiding branch.
            viewModel.isShowReport = true
            viewModel.isRideEnded = true
            // the ride just stored replaces the report cached before it
            viewModel.lastRideReport = AppContainer.storage.getLastRide(context)
            val report: RideReport? = viewModel.lastRideReport
            if (report != null) {
                viewModel.showReport(report)
            }
            // updateStatistics then finds the fresh report in viewModel.lastRideReport.
            updateStatistics(context)
            updateStickers(context)
            // The rating request is logged only when the view model holds a report.
            if (viewModel.hasReport()) {
                AnalyticsEvents.events.logRatingAction("Запросили", viewModel.rate, "Статистика после поездки")
            }
        } else if (CommonUtils.isPortrait(context)) {
            // Without a new report: a pending base update opens the fines sheet once (the flag is
            // consumed), video recording leaves it collapsed, else it is hidden.
            getStatsBottomSheet().state = BottomSheetBehavior.STATE_HIDDEN
            getFinesSheetBehavior().state = when {
                viewModel.isBaseUpdating -> {
                    viewModel.isBaseUpdating = false
                    BottomSheetBehavior.STATE_EXPANDED
                }
                viewModel.isRecordingVideo -> BottomSheetBehavior.STATE_COLLAPSED
                else -> BottomSheetBehavior.STATE_HIDDEN
            }
        } else {
            // Same choice for the landscape pair of sheets.
            getRightSheetBehavior().state = BottomSheetBehavior.STATE_HIDDEN
            getSheetBehavior().state = when {
                viewModel.isBaseUpdating -> {
                    viewModel.isBaseUpdating = false
                    BottomSheetBehavior.STATE_EXPANDED
                }
                viewModel.isRecordingVideo -> BottomSheetBehavior.STATE_COLLAPSED
                else -> BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    fun checkVideoRecording(context: Context) {
        val settingsStore = Settings2.get(context)
        // Recording with no camera is switched off and the no-camera dialog shows; this check runs
        // from afterViews.
        if (settingsStore.isRecordVideo && !RecorderUtils.hasCamera()) {
            settingsStore.edit().putBoolean("recordVideo", false).apply()
            CommonUtils.instance.showNoCameraDialog(this)
        }
    }

    fun updateBasesStatus() {
        // Returns at once when baseContext is null.
        val context = baseContext ?: return
        val pointStorage: IStorage = AppContainer.instance.pointStorage
        // Age of the base, from its stored timestamp to now.
        val basesUpdateDuration = Duration(DateTime(pointStorage.getBaseTimestamp(context)), DateTime.now())
        // The first of standardDays, standardHours, standardMinutes that is nonzero picks the unit. d stays empty only when all
        // three are zero, and the text below uses d only when standardMinutes is nonzero.
        val d: String = when {
            // Example: an age of 2 days 5 hours gives the days form of start_date with 2; 45
            // minutes gives the minutes form with 45.
            basesUpdateDuration.standardDays != 0L -> context.getString(R.string.start_date,
                basesUpdateDuration.standardDays,
                CommonUtils.instance.getQuantityText(baseContext, basesUpdateDuration.standardDays, R.plurals.days))
            basesUpdateDuration.standardHours != 0L -> context.getString(R.string.start_date,
                basesUpdateDuration.standardHours,
                CommonUtils.instance.getQuantityText(baseContext,
                    basesUpdateDuration.standardHours,
                    R.plurals.hours))
            basesUpdateDuration.standardMinutes != 0L -> context.getString(R.string.start_date,
                basesUpdateDuration.standardMinutes,
                CommonUtils.instance.getQuantityText(baseContext,
                    basesUpdateDuration.standardMinutes,
                    R.plurals.startMinutes))
            else -> ""
        }
        // Old ambushes are dropped before getPointCount, so the count is read after it.
        pointStorage.deleteOldAmbushes(context)
        // Counts points near the best last location; this storage work runs on the calling thread
        // before the UI post.
        val c = pointStorage.getPointCount(context, CommonUtils.instance.getBestLastLocation(context))
        Logger2.debug("Main", "updateBasesStatus, pointsCount = $c")
        // Plural and grouped number; 12345 points gives f "12,345" in an English locale.
        val g = CommonUtils.instance.getQuantityText(baseContext, c.toLong(), R.plurals.startPoints)
        val f = formatPoints(c)
        // ActivityRunnable hands the activity in as parent; the text itself is set on the UI
        // thread.
        runOnUiThread(object : BaseActivity.ActivityRunnable(this) {
            override fun onActivity(parent: BaseActivity) {
                val parentContext = parent.baseContext
                val baseStatus: TextView = binding.baseStatus
                baseStatus.text = when {
                    // Zero points show the loaded text with no numbers.
                    c == 0 -> parentContext.getString(R.string.start_baseLoaded)
                    hasPremiumAccess(context, AppContainer.billing.isPremium()) -> when {
                        // With access: under a minute old shows "updated now", under a day the
                        // updated text, otherwise the age text d.
                        basesUpdateDuration.standardMinutes == 0L -> parentContext.getString(R.string.start_baseInfoUpdatedNow, f, g)
                        basesUpdateDuration.standardDays == 0L -> parentContext.getString(R.string.start_baseInfoUpdated, f, g)
                        else -> parentContext.getString(R.string.start_baseInfo, f, g, d)
                    }
                    else -> {
                        // days left until eight units after the last base update
                        val duration = Duration(DateTime.now(), DateTime(pointStorage.getBaseTimestamp(context)).plusDays(8))
                        // Example: a base updated 3 days 2 hours ago leaves 4 days 22 hours until
                        // the +8 days mark, so standardDays is 4 and the days plural is chosen for
                        // 4.
                        val s = CommonUtils.instance.getQuantityText(parentContext, duration.standardDays, R.plurals.days)
                        if (basesUpdateDuration.standardMinutes == 0L)
                            parentContext.getString(R.string.start_baseInfoUpdatedNow_premiumButton,
                                f, g, duration.standardDays, s)
                        else
                            parentContext.getString(R.string.start_baseInfo_premiumButton, f, g, d,
                                duration.standardDays, s)
                    }
                }
            }
        })
    }

    fun scheduleUpdateWork(context: Context) {
        val qg = Settings2.get(context)
        // Scheduled once per install; the flag is written after enqueueing.
        if (qg.isUpdateScheduled) {
            return
        }
        val a1 = Constraints.Builder()
        // The work runs only while charging and, on API 23 and later, while the device is idle.
        a1.setRequiresCharging(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            a1.setRequiresDeviceIdle(true)
        }
        val t = a1.build()
        // 24-hour periodic request for UpdateWork.
        val ak = PeriodicWorkRequest.Builder(UpdateWork::class.java, 24L, TimeUnit.HOURS).setConstraints(t).build()
        // The unique name with UPDATE keeps one periodic work item and updates its spec when one
        // is already enqueued.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("UpdateWork", ExistingPeriodicWorkPolicy.UPDATE, ak)
        qg.edit().putBoolean("updateScheduled", true).apply()
        Logger2.info("UpdateWork", "set schedule")
    }

    fun updateAlertsText(context: Context, missedAlerts: Int, alerts: Int) {
        val sf = bindingStatistics
        val g1 = sf.camerasDescription
        var s: String = CommonUtils.instance.getQuantityText(context, alerts.toLong(), R.plurals.cameras)
        // The first letter is title-cased with the default locale; empty text is left as it is.
        s = if (s.isNotEmpty()) {
            StringBuilder().append(if (s[0].isLowerCase()) s[0].titlecase(Locale.getDefault()) else s[0].toString()).append(s.substring(1)).toString()
        } else {
            s
        }
        g1.text = s
        // Premium or isYandexDevice shows only the alert count and hides both missed-camera views.
        if (AppContainer.billing.isPremium() || DeviceInfo.isYandexDevice(context)) {
            bindingStatistics.missedCameras.visibility = View.GONE
            bindingStatistics.missedCamerasButton.visibility = View.GONE
            bindingStatistics.camerasValue.text = alerts.toString()
        } else if (missedAlerts > 0) {
            // Example: 3 alerts and 2 missed gives "3 / 5", length 5 < 7, widened to "3  /  5";
            // 1200 and 34 gives "1200 / 1234", length 11 > 9, compacted to "1200/1234".
            var s1: String = (alerts.toString() + " / " + (alerts + missedAlerts))
            if (s1.length > 9) {
                s1 = "$alerts/${alerts + missedAlerts}"
            }
            if (s1.length < 7) {
                s1 = "$alerts  /  ${alerts + missedAlerts}"
            }
            val i2 = bindingStatistics.camerasValue
            val string = SpannableString(s1)
            val c1 = ContextCompat.getColor(context, R.color.stat_red)
            // The red span runs from the slash to the end, covering the total.
            string.setSpan(ForegroundColorSpan(c1), string.indexOf('/'), string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i2.text = string
            bindingStatistics.missedCamerasTitle.text =
                context.resources.getQuantityString(R.plurals.missedCameras, missedAlerts, missedAlerts)
            val a1 = ConstraintSet()
            a1.clone(bindingStatistics.statisticsContent)
            // referralButton is pinned right under the missed-cameras block with no margin.
            a1.connect(bindingStatistics.referralButton.id,
                ConstraintSet.TOP,
                bindingStatistics.missedCameras.id,
                ConstraintSet.BOTTOM,
                (0 * resources.displayMetrics.density).toInt())
            a1.applyTo(bindingStatistics.statisticsContent)
            bindingStatistics.missedCameras.visibility = View.VISIBLE
            bindingStatistics.missedCamerasButton.visibility = View.GONE
        } else {
            // Without misses the button sits 24dp under the camera description and the upsell
            // button shows.
            bindingStatistics.camerasValue.text = alerts.toString()
            val a1 = ConstraintSet()
            a1.clone(bindingStatistics.statisticsContent)
            a1.connect(bindingStatistics.referralButton.id,
                ConstraintSet.TOP,
                bindingStatistics.camerasDescription.id,
                ConstraintSet.BOTTOM,
                (24 * resources.displayMetrics.density).toInt())
            a1.applyTo(bindingStatistics.statisticsContent)
            bindingStatistics.missedCameras.visibility = View.GONE
            bindingStatistics.missedCamerasButton.visibility = View.VISIBLE
        }
    }

    fun checkLocationProviders(): Boolean {
        // Every call, onResume's included, also resets the keyboard flag and the watchdog.
        isKeyboardVisible = false
        countDownTimer?.cancel()
        countDownTimer = null
        val locationManager = baseContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS off returns false after a dialog whose button opens location settings; the watchdog
        // closes the dialog if GPS comes on within 30 s.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val alertDialog = AlertDialog.Builder(this)
                .setMessage(R.string.start_dialog_gpsDisabledOnStartMessage)
                .setPositiveButton(R.string.start_dialog_gpsDisabledOnStartSettings) { dialogInterface: DialogInterface,
                    i: Int ->
                    onOpenLocationSettings(this, dialogInterface, i)
                }
                .create()

            alertDialog.show()
            startGpsWatchdog(locationManager, alertDialog)
            AnalyticsHelper.logGpsDisabled()
            return false
        }
        // A disabled network provider is only logged; the start still proceeds.
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            AnalyticsHelper.logNetworkDisabled()
        }
        return true
    }

    fun updateClicked(from: String)
    {
        val context = baseContext!!
        // With access the network is required; without it a dialog offers wireless settings and
        // the method returns before collapsing sheets.
        if (hasPremiumAccess(context, AppContainer.billing.isPremium())) {
            if (!CommonUtils.instance.isNetworkAvailable(context, false)) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.start_dialog_networkDisabledOnUpdateMessage)
                    .setPositiveButton(R.string.start_dialog_networkDisabledOnUpdateSettings) { dialogInterface: DialogInterface,
                        i: Int ->
                        openSystemSettings(this, dialogInterface, i)
                    }
                    .setNegativeButton(context.getString(R.string.dialog_close)) { dialogInterface: DialogInterface, i: Int ->
                        dismissDialog2(dialogInterface, i)
                    }
                    .create()
                    .show()
                AnalyticsHelper.logUpdateNoNetwork()
                return
            }
            // The update screen opens first; one second later the base-update interstitial shows
            // over it if already loaded.
            val installBasesIntent = Intent(this, PremiumUpdateActivity::class.java)

            startActivity(installBasesIntent)
            if (AdsConfig.showAds(context)) {
                lifecycleScope.launch {
                    Logger2.info("Main/Adv", "base update delay start")
                    delay(1000L)
                    val ssab = baseUpdateInterstitialAd
                    if (ssab != null) {
                        ssab.show(this@MainActivity)
                        // writeFirstLaunch(true) follows a shown ad, as in
                        // loadBaseUpdateInterstitialAd.
                        AdsConfig.writeFirstLaunch(true)
                        Logger2.info("Main/Adv", "base update start, show ad and need to open buy activity")
                    }
                    else
                        Logger2.info("Main/Adv", "base update ad wasn't ready yet.")
                }
            }
        }
        else if (AccountFlags.needsEmailConfirmation(context)) {
            // Without access, an unconfirmed email opens ConfirmEmailActivity for result 2016 with
            // activatePremium; otherwise the top-features screen opens with the caller's origin.
            val confirmEmailIntent = Intent(this, ConfirmEmailActivity::class.java)
            confirmEmailIntent.putExtra("activatePremium", true)
            confirmEmailIntent.putExtra("from", "Кнопка премиума на главной")
            startActivityForResult(confirmEmailIntent, 2016)
        }
        else {
            val topFeaturesIntent = Intent(this, PremiumTopFeaturesActivity::class.java)
            topFeaturesIntent.putExtra("from", from)
            startActivity(topFeaturesIntent)
        }
        // Sheets collapse on every path except the no-network return.
        collapseSheets(context)
    }

    fun handlePushIntent(context: Context, intent: Intent?): Boolean {
        // Returns true when a push opened a screen or was fully handled; false for no push, an
        // unknown type, a web push without url or name, no free_premium_end, and the no-sale
        // referral.
        if (intent != null && intent.extras != null) {
            val pushType = intent.getStringExtra("push_type")
            if (pushType != null && !pushType.isBlank()) {
                // The type extra is removed so the same intent is not routed twice.
                intent.removeExtra("push_type")
                // Type matching ignores case.
                when (pushType.lowercase(Locale.ENGLISH)) {
                    "referral_invite" -> {
                        val prefs = context.getSharedPreferences(
                            "ReferralPrefs",
                            Context.MODE_PRIVATE
                        )
                        val referralIntent = Intent(this, ReferralStatusActivity::class.java)
                        referralIntent.putExtra("activateDialog", true)
                        referralIntent.putExtra("ridesBefore", prefs.getLong("rides", 0))
                        referralIntent.putExtra("saleBefore", prefs.getLong("sale", 0))
                        referralIntent.putExtra(
                            "from",
                            "\u041f\u0443\u0448 \u043f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d\u0438\u044f"
                        )
                        startActivity(referralIntent)
                        AnalyticsHelper.referralPushOpened("\u041f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d\u0438\u0435")
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Cancels the notification posted for this push type by its id.
                        manager.cancel(3)
                        return true
                    }
                    "rph_sd_referral" -> {
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(4)
                        // With no end time an error is logged and false returned, the notification
                        // already cancelled.
                        val endTimeMillis = intent.getStringExtra("free_premium_end")
                            ?: return false.also { Logger2.error("Main", Exception("free_premium_end is null")) }
                        // Seconds to milliseconds: 86400 becomes 86,400,000.
                        val freePremiumEndMillis = endTimeMillis.toLong() * 1000
                        val prefs = context.getSharedPreferences(
                            "ReferralPrefs",
                            Context.MODE_PRIVATE
                        )
                        // lastStatusUpdate is reset to 0 together with the new end time.
                        prefs.edit()
                            .putLong("lastStatusUpdate", 0)
                            .putLong("freePremiumEndTime", freePremiumEndMillis)
                            .apply()
                        var analyticsEvent: String
                        // An end less than one day away opens the premium status screen; a later
                        // end opens referral status.
                        if (freePremiumEndMillis < DateTime.now()
                                .withDurationAdded(Duration.standardDays(1L), 1).millis
                        ) {
                            startActivity(
                                Intent(
                                    this,
                                    PremiumStatusUpdateActivity::class.java
                                )
                                    .putExtra("from", "\u041f\u0443\u0448")
                            )
                            analyticsEvent = "\u041a\u043e\u043d\u0435\u0446 \u043f\u0440\u0435\u043c\u0438\u0443\u043c\u0430"
                        } else {
                            val referralIntent = Intent(this, ReferralStatusActivity::class.java)
                            referralIntent.putExtra("activateDialog", true)
                            referralIntent.putExtra("ridesBefore", prefs.getLong("rides", 0))
                            referralIntent.putExtra("saleBefore", prefs.getLong("sale", 0))
                            referralIntent.putExtra("from", "\u041f\u0443\u0448")
                            startActivity(referralIntent)
                            analyticsEvent = "\u0414\u0440\u0443\u0433 \u043f\u043e\u0435\u0445\u0430\u043b"
                        }
                        AnalyticsHelper.referralPushOpened(analyticsEvent)
                        return true
                    }
                    "rph_sd_no_sale_referral" -> {
                        handleNoSaleReferral(context)
                        return false
                    }
                    "rph_sd_discount" -> {
                        // An active discount opens at once; otherwise remote values are fetched
                        // and the screen opens only if a discount is active afterwards. true is
                        // returned before that fetch completes.
                        if (CommonUtils.instance.isDiscountActive(context)) {
                            startActivity(
                                Intent(
                                    this,
                                    PremiumDiscountActivity::class.java
                                ).putExtra("from", "\u041f\u0443\u0448 \u0441\u043a\u0438\u0434\u043a\u0438")
                            )
                        } else {
                            GoogleProxy.getInstance().fetchAndActivate2(
                                context
                            ) {
                                if (CommonUtils.instance.isDiscountActive(context)) {
                                    startActivity(
                                        Intent(
                                            this,
                                            PremiumDiscountActivity::class.java
                                        ).putExtra("from", "\u041f\u0443\u0448 \u0441\u043a\u0438\u0434\u043a\u0438")
                                    )
                                }
                            }
                        }
                        return true
                    }
                    "web" -> {
                        val url = intent.getStringExtra("url")
                        val name = intent.getStringExtra("name")
                        if (!url.isNullOrBlank() && !name.isNullOrBlank()) {
                            if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW, Uri.parse(
                                                "market://details?id=" + url.substring(46)
                                            )
                                        )
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    val webIntent = Intent(
                                        this,
                                        WebActivity::class.java
                                    )
                                    webIntent.putExtra("from", "\u041f\u0443\u0448")
                                    webIntent.putExtra("url", url)
                                    webIntent.putExtra("title", name)
                                    startActivity(webIntent)
                                }
                            } else {
                                val webIntent = Intent(this, WebActivity::class.java)
                                webIntent.putExtra("from", "\u041f\u0443\u0448")
                                webIntent.putExtra("url", url)
                                webIntent.putExtra("title", name)
                                startActivity(webIntent)
                            }
                            AnalyticsHelper.webPushOpened(context, name)
                            return true
                        }
                    }
                    "fines" -> {
                        val finesIntent = Intent(this, FinesActivity::class.java)
                        // All push extras pass on to FinesActivity as "data".
                        finesIntent.putExtra("data", intent.extras)
                        startActivity(finesIntent)
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(6)
                        return true
                    }
                    "osago" -> {
                        val osagoIntent = Intent(this, OsagoActivity::class.java)
                        osagoIntent.putExtra("from", "\u041f\u0443\u0448")
                        startActivity(osagoIntent)
                        AnalyticsHelper.osagoPushOpened()
                        return true
                    }
                    "deferred_payment" -> {
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(9)
                        // Only cancels the notification and logs days_left, defaulting to 0; no
                        // screen opens.
                        AnalyticsHelper.deferredPaymentPush(
                            "",
                            "", intent.getIntExtra("days_left", 0)
                        )
                        return true
                    }
                    "first_week_discount" -> {
                        startActivity(
                            Intent(
                                this,
                                PremiumDiscountActivity::class.java
                            )
                                .putExtra(
                                    "from",
                                    "\u041f\u0443\u0448 \u0441\u043a\u0438\u0434\u043a\u0438 \u0447\u0435\u0440\u0435\u0437 \u0447\u0435\u0442\u044b\u0440\u0435 \u0434\u043d\u044f"
                                )
                        )
                        AnalyticsHelper.firstWeekDiscountPushOpened()
                        return true
                    }
                    "subscription_on_hold" -> {
                        val sku = intent.getStringExtra("sku")!!
                        val analyticsEvent =
                            "\u041f\u0440\u0435\u043c\u0438\u0443\u043c/\u041f\u0443\u0448 \u043e\u0431 \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0435 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0438"
                        IntentHelper.openSubscriptionManagement(this, sku, analyticsEvent)
                        AnalyticsHelper.subscriptionOnHoldPushOpened(sku)
                        return true
                    }
                    "subscription_recovered" -> {
                        val sku = intent.getStringExtra("sku")!!
                        val premiumIntent = Intent(this, PremiumActivity::class.java)
                        premiumIntent.putExtra(
                            "from",
                            "\u041f\u0443\u0448 \u043e \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0438 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0438"
                        )
                        startActivity(premiumIntent)
                        AnalyticsHelper.subscriptionRecoveredPushOpened(sku)
                        return true
                    }
                    "after_unsubscribe" -> {
                        val components = Settings2.get(context)
                        // The discount end is the later of end_millis (defaulting to the stored
                        // end) and one day from now, so it always lasts at least a day.
                        val endTime = max(
                            intent.getLongExtra("end_millis", components.unsubscribeDiscountEnd()),
                            DateTime.now().plusDays(1).millis
                        )
                        components.edit().putLong(
                            "unsubscribeDiscountEnd", endTime
                        ).apply()
                        startActivity(
                            Intent(
                                this,
                                PremiumDiscountActivity::class.java
                            )
                                .putExtra(
                                    "from",
                                    "\u041f\u0443\u0448 \u043f\u043e\u0441\u043b\u0435 \u043e\u0442\u043c\u0435\u043d\u044b \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0438"
                                )
                        )
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(10)
                        AnalyticsHelper.afterUnsubscribePush(
                            "",
                            ""
                        )
                        return true
                    }
                }
            }
        }
        return false
    }

    fun handleRating(from: String) {
        var navigation: String
        // Ratings of 3 or less open support; higher ones open store details, falling back to the
        // store web page when that fails.
        if (viewModel.rate <= 3) {
            SupportDialogs.sendEmptySupport(this, screenName, "")
            navigation = "\u041f\u0435\u0440\u0435\u0448\u043b\u0438 \u0432 \u0447\u0430\u0442 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438"
        } else {
            val packageName = applicationContext.packageName
            if (IntentHelper.openMarketDetails(this, packageName)) {
                navigation = "\u041f\u0435\u0440\u0435\u0448\u043b\u0438 \u0432 Google Play"
            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
                navigation = "\u041f\u0435\u0440\u0435\u0448\u043b\u0438 \u0432 Google Play Web"
            }
        }
        AnalyticsEvents.events.logRatingAction(navigation, viewModel.rate, from)
    }

    fun showEconomy(context: Context, report: RideReport) {
        val rideEconomy = report.economy
        // An empty economy hides the whole block.
        if (rideEconomy.isEmpty()) {
            bindingStatistics.economy.visibility = View.GONE
        } else {
            bindingStatistics.economy.visibility = View.VISIBLE
            // Symbol from the currency code, empty when the report has no currency.
            val currencySymbol =
                rideEconomy.currency?.let { CountryUtils.getCurrencySymbol(it.currencyCode) } ?: ""
            bindingStatistics.economyTitle.text = context.getString(
                R.string.afterRide_economyTitle,
                rideEconomy.money, currencySymbol
            )
            val existedDTP = report.missedEconomy.money
            // Example: economy 150 and missed 50 gives "200" plus the symbol, bolded inside the
            // subtitle, and chart data [150, 50]; the title moves 24dp after the chart.
            if (existedDTP > 0) {
                val economyField = (rideEconomy.money + existedDTP).toString() + currencySymbol
                val economyDescription =
                    context.getString(R.string.afterRide_economySubtitle, economyField)
                val economyDescriptionField = bindingStatistics.economyDescription
                val economyDescriptionSpannable = SpannableString(economyDescription)
                economyDescriptionSpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    economyDescriptionSpannable.indexOf(economyField),
                    economyDescriptionSpannable.indexOf(economyField) + economyField.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                economyDescriptionField.text = economyDescriptionSpannable
                bindingStatistics.economyDescription.visibility = View.VISIBLE
                bindingStatistics.economyChart.visibility = View.VISIBLE
                bindingStatistics.economyIcon.visibility = View.GONE
                val constraintSelf = ConstraintSet()
                constraintSelf.clone(bindingStatistics.economy)
                constraintSelf.connect(
                    bindingStatistics.economyTitle.id,
                    ConstraintSet.START,
                    bindingStatistics.economyChart.id,
                    ConstraintSet.END,
                    (resources.getDisplayMetrics().density * 24).toInt()
                )
                constraintSelf.applyTo(bindingStatistics.economy)
                bindingStatistics.economyChart.setData(
                    arrayOf(
                        rideEconomy.money.toFloat(),
                        existedDTP.toFloat()
                    )
                )
                bindingStatistics.economyChart.invalidate()
            } else {
                // Without missed economy the icon replaces the chart and anchors the title.
                bindingStatistics.economyDescription.visibility = View.GONE
                bindingStatistics.economyChart.visibility = View.GONE
                bindingStatistics.economyIcon.visibility = View.VISIBLE
                val constraintSelf = ConstraintSet()
                constraintSelf.clone(bindingStatistics.economy)
                constraintSelf.connect(
                    bindingStatistics.economyTitle.id,
                    ConstraintSet.START,
                    bindingStatistics.economyIcon.id,
                    ConstraintSet.END,
                    (resources.getDisplayMetrics().density * 24).toInt()
                )
                constraintSelf.applyTo(bindingStatistics.economy)
            }
            // Premium users cannot tap through to the upsell and the card loses its elevation;
            // others get 4dp.
            if (AppContainer.billing.isPremium()) {
                bindingStatistics.economy.isClickable = false
                bindingStatistics.economy.elevation = 0f * resources.getDisplayMetrics().density
            } else {
                bindingStatistics.economy.isClickable = true
                bindingStatistics.economy.elevation = 4f * resources.getDisplayMetrics().density
            }
        }
    }

    fun showDocumentsKeyboard() {
        // Opens only from GONE and disables the three main buttons, which setupFinesSheet and
        // onResume enable again.
        if (binding.documentsKeyboard.visibility != View.GONE) {
            return
        }
        binding.documentsKeyboard.visibility = View.VISIBLE
        binding.account.isEnabled = false
        binding.settings.isEnabled = false
        binding.start.isEnabled = false
    }

    fun onGesture(context: Context) {
        AnalyticsHelper.logAction("\u0416\u0435\u0441\u0442", "")
    }

    fun updateStatisticsLayout(context: Context, report: RideReport) {
        // referralButton hangs under the lowest visible block: missed cameras (0dp),
        // background-disabled (24dp) or camera description (24dp), with the fines card inserted
        // above it when shown. Visibilities come from updateAlertsText.
        if (CommonUtils.isTablet(context)) {
            if (report.fines.isEmpty()) {
                bindingStatistics.fines.visibility = View.GONE
                val set = ConstraintSet()
                set.clone(bindingStatistics.statisticsContent)
                if (bindingStatistics.missedCameras.visibility == View.VISIBLE) {
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.missedCameras.id,
                        ConstraintSet.BOTTOM,
                        (0 * resources.displayMetrics.density).toInt()
                    )
                } else if (bindingStatistics.backgroundDisabled.visibility == View.VISIBLE) {
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.backgroundDisabled.id,
                        ConstraintSet.BOTTOM,
                        (24 * resources.displayMetrics.density).toInt()
                    )
                } else {
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.camerasDescription.id,
                        ConstraintSet.BOTTOM,
                        (24 * resources.displayMetrics.density).toInt()
                    )
                }
                set.applyTo(bindingStatistics.statisticsContent)
            } else {
                bindingStatistics.fines.visibility = View.VISIBLE
                val set = ConstraintSet()
                set.clone(bindingStatistics.statisticsContent)
                if (bindingStatistics.missedCameras.visibility == View.VISIBLE) {
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.TOP,
                        bindingStatistics.missedCameras.id,
                        ConstraintSet.BOTTOM,
                        (0 * resources.displayMetrics.density).toInt()
                    )
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.fines.id,
                        ConstraintSet.BOTTOM,
                        (16 * resources.displayMetrics.density).toInt()
                    )
                } else if (bindingStatistics.backgroundDisabled.visibility == View.VISIBLE) {
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.TOP,
                        bindingStatistics.camerasDescription.id,
                        ConstraintSet.BOTTOM,
                        (24 * resources.displayMetrics.density).toInt()
                    )
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.backgroundDisabled.id,
                        ConstraintSet.BOTTOM,
                        (24 * resources.displayMetrics.density).toInt()
                    )
                } else {
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.TOP,
                        bindingStatistics.camerasDescription.id,
                        ConstraintSet.BOTTOM,
                        (24 * resources.displayMetrics.density).toInt()
                    )
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.fines.id,
                        ConstraintSet.BOTTOM,
                        (16 * resources.displayMetrics.density).toInt()
                    )
                }
                set.applyTo(bindingStatistics.statisticsContent)
            }
        } else {

            if (report.fines.isEmpty()) {
                bindingStatistics.fines.visibility = View.GONE
                val set = ConstraintSet()
                set.clone(bindingStatistics.statisticsContent)
                if (bindingStatistics.missedCameras.visibility == View.VISIBLE) {
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.missedCameras.id,
                        ConstraintSet.BOTTOM,
                        (0 * resources.displayMetrics.density).toInt()
                    )
                } else if (bindingStatistics.backgroundDisabled.visibility == View.VISIBLE) {
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.backgroundDisabled.id,
                        ConstraintSet.BOTTOM,
                        (24 * resources.displayMetrics.density).toInt()
                    )
                } else {
                    set.connect(
                        bindingStatistics.referralButton.id,
                        ConstraintSet.TOP,
                        bindingStatistics.camerasDescription.id,
                        ConstraintSet.BOTTOM,
                        (24 * resources.displayMetrics.density).toInt()
                    )
                }
                set.applyTo(bindingStatistics.statisticsContent)
            } else {
                // Phones with fines: next to missed or background blocks the card is 360dp wide
                // from the content start; otherwise it sits on the two anchors with width 0, which
                // ConstraintLayout reads as match-constraints.
                bindingStatistics.fines.visibility = View.VISIBLE
                val set = ConstraintSet()
                set.clone(bindingStatistics.statisticsContent)
                if (bindingStatistics.missedCameras.visibility == View.VISIBLE) {
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.TOP,
                        bindingStatistics.missedCameras.id,
                        ConstraintSet.BOTTOM,
                        (8 * resources.displayMetrics.density).toInt()
                    )
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.START,
                        bindingStatistics.statisticsContent.id,
                        ConstraintSet.START,
                        (0 * resources.displayMetrics.density).toInt()
                    )
                    bindingStatistics.fines.layoutParams.width =
                        (360 * resources.displayMetrics.density).toInt()
                } else if (bindingStatistics.backgroundDisabled.visibility == View.VISIBLE) {
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.TOP,
                        bindingStatistics.backgroundDisabled.id,
                        ConstraintSet.BOTTOM,
                        (24 * resources.displayMetrics.density).toInt()
                    )
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.START,
                        bindingStatistics.statisticsContent.id,
                        ConstraintSet.START,
                        (0 * resources.displayMetrics.density).toInt()
                    )
                    bindingStatistics.fines.layoutParams.width =
                        (360 * resources.displayMetrics.density).toInt()
                } else {
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.TOP,
                        bindingStatistics.finesTopAnchor.id,
                        ConstraintSet.TOP,
                        (0 * resources.displayMetrics.density).toInt()
                    )
                    set.connect(
                        bindingStatistics.fines.id,
                        ConstraintSet.START,
                        bindingStatistics.finesStartAnchor.id,
                        ConstraintSet.START,
                        (0 * resources.displayMetrics.density).toInt()
                    )
                    bindingStatistics.fines.layoutParams.width =
                        (0 * resources.displayMetrics.density).toInt()
                }
                // Whatever the anchor, referralButton sits 24dp under the card.
                set.connect(
                    bindingStatistics.referralButton.id, ConstraintSet.TOP,
                    bindingStatistics.fines.id, ConstraintSet.BOTTOM,
                    (24 * resources.displayMetrics.density).toInt()
                )
                set.applyTo(bindingStatistics.statisticsContent)
            }
        }

        // A counter of 1 takes the singular title; the button wording depends on whether any
        // vehicle or driver is saved.
        if (!report.fines.isEmpty()) {
            val currency = report.fines.currency?.currencyCode ?: ""
            val curSign = CountryUtils.getCurrencySymbol(currency)
            bindingStatistics.finesTitle.text =
                if (report.fines.counter == 1)
                    getString(R.string.afterRide_finesTitle, report.fines.money, curSign)
                else
                    getString(R.string.afterRide_finesTitleMany, report.fines.money, curSign)

            val exceeds = CommonUtils.getQuantityText(
                context,
                report.fines.counter.toLong(),
                R.plurals.speedExceeds
            )
            bindingStatistics.finesDescription.text =
                getString(
                    R.string.afterRide_finesSubtitle,
                    report.fines.counter,
                    exceeds
                )
            val finesDao = AppContainer.instance.pointStorage.finesDao
            val drivers = finesDao.allVehicles.size + finesDao.allDrivers.size
            bindingStatistics.finesButton.text =
                if (drivers == 0) getString(R.string.stat_finesButtonNoDoc) else getString(
                    R.string.stat_finesButton
                )
        }
    }

    fun validateFinesInput(): Boolean {
        val certificate = FieldTextReader.getText(bindingFines.certificateIdInput)
        val carNumber = FieldTextReader.getText(bindingFines.carIdInput)
        val region = FieldTextReader.getText(bindingFines.regionIdInput)
        var hasFilledFields = false
        // Over 10 certificate characters sets the too-long error; exactly 10 with a valid car
        // number and a non-blank region is the only true case, which also sets the check button
        // text. Example: 10 characters, a 6-character plate under limit 6 and region "77" return
        // true.
        val error = if (certificate.length > 10) {
            getString(R.string.fines_error_sts_to_long)
        } else {
            if (certificate.count() >= 10
                && isCarNumberValid(carNumber)
                && !region.isBlank()
            ) {
                bindingFinesKeyboard.btnKbdCheck.setText(R.string.Common_Check)
                hasFilledFields = true
            }
            ""
        }
        // An empty error string clears the field's error.
        bindingFines.stsInputLayout.error = error
        // No car number error is reported here, so the problem state is always cleared
        if ("".isBlank()) {
            clearCarNumberProblem(2)
        } else {
            showCarNumberError("")
        }
        return hasFilledFields
    }

    fun tryQuickLaunch(): Boolean {
        Logger2.debug("Main", "quickLaunch = $quickLaunch")
        // A non-blank value starts the permission flow as a quick start, and true stops onResume's
        // remaining work.
        quickLaunch?.let {
            if (it.isNotBlank()) {
                requestStartPermissions(quickStart = true)
                return true
            }
        }
        return false
    }

    fun updateAfterRideTexts(
        context: Context,
        report: RideReport,
        prefs: StatisticsPrefs,
        time: Duration
    ) {

        val (banner, subtitle) = buildAfterRideTexts(context, report, prefs, time)
        bindingStatistics.title.text = banner
        bindingStatistics.subtitle.text = subtitle
        // Empty texts hide their views instead of leaving blank rows.
        bindingStatistics.title.visibility = if (banner.isEmpty()) View.GONE else View.VISIBLE
        bindingStatistics.subtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The view model is notified before the sheet collapses. Portrait collapses getStatsBottomSheet() and
     * landscape collapses getRightSheetBehavior().
     */
    fun collapseSheets(context: Context) {
        viewModel.onCollapseSheets()
        if (CommonUtils.isPortrait(context)) {
            getStatsBottomSheet().state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // 4 is the collapsed state
            getRightSheetBehavior().state = 4
        }
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException when the view's layout params carry
     * no BottomSheetBehavior.
     */
    fun getFinesSheetBehavior(): BottomSheetBehavior<ConstraintLayout> =
        BottomSheetBehavior.from(bindingFines.finesBottomLayout)

    fun handleQuickStart(): Boolean {
        Logger2.info("Main", "quickStart")
        // Returns true when a quick start is refused: GPS dialog shown or service already running.
        if (!canQuickStart()) return true

        val context = baseContext
        val settings = Settings2.get(context)

        val isDvr = settings.startScreen == FirstScreenFunction.DVR.id
        val recordVideo = settings.isRecordVideo
        // A DVR first screen with recording needs space and a camera; otherwise recording is
        // switched off with an error status and toast, and the ride still starts.
        if (isDvr && recordVideo) {
            val hasSpace = RecorderUtils.hasSpaceToRecord(context)
            if (!hasSpace || !RecorderUtils.hasCamera()) {
                Logger2.debug("Main", "Don't record video")
                settings.edit().putBoolean("recordVideo", false).apply()
                AppContainer.notificationService.setStatus(context, INotificationService.Status.RecordStartError)
                val messageCode = R.string.start_toast_recorderCheckFailed
                Toast.makeText(this, messageCode, Toast.LENGTH_LONG).show()
            }
        }

        startRideActivity(context)
        // Cleared as in onStartAnimation so a later resume does not launch again.
        intent.putExtra("quickLaunch", "")
        quickLaunch = null

        return false
    }

    fun requestPermissionsWithAnalytics(permissions: List<String>, requestCode: Int) {
        // The request goes out before logging; results arrive in onRequestPermissionsResult.
        requestPermissions(permissions.toTypedArray(), requestCode)
        AnalyticsHelper.logPermissionRequest(applicationContext, permissions)
    }

    fun updateMainBanner(context: Context) {
        // loading is skipped only while a sticker is shown together with another overlay or when ads are off
        val bannerShouldBeHidden = (!binding.loginSticker.isGone || !binding.reviewSticker.isGone)
                && (!binding.discount.isGone
                || !binding.appUpdate.isGone
                || !AdsConfig.showAds(context))

        // Hidden banners only get a visibility update, with no ad load.
        if (bannerShouldBeHidden) {
            updateMainBannerVisibility(context, CommonUtils.isPortrait(context))
            return
        }

        // Loaded once per activity on lifecycleScope.
        if (!bannerLoadStarted) {
            bannerLoadStarted = true

            val adUnitId = AdsConfig.mainBannerName(applicationContext)

            Logger2.debug("Main/Adv", "begin load $adUnitId")

            lifecycleScope.launch {
                val banner = AdView(this@MainActivity)
                banner.adUnitId = AdsConfig.mainBannerUnitId()
                banner.adSize = AdSize.BANNER
                binding.advertiseBannerBox.addView(banner)

                val adRequest = AdRequest.Builder().build()
                banner.loadAd(adRequest)
                Logger2.debug("Main/Adv", "end load $adUnitId")

                banner.adListener = AdsConfig.adListener(context, adUnitId, banner.adUnitId)
            }
        }

        // Visibility is decided on every call, whether the ad has loaded or not.
        updateMainBannerVisibility(context, CommonUtils.isPortrait(context))
    }

    fun formatPoints(pointsCount: Int): String {
        return try {
            // Grouped in the default locale, e.g. 1234567 gives "1,234,567" in English; an
            // ArithmeticException falls back to English formatting.
            String.format("%,d", pointsCount)
        } catch (e: ArithmeticException) {
            String.format(Locale.ENGLISH, "%,d", pointsCount)
        }
    }

    fun clearKeyboardCallbacks() {
        // Stops a repeating backspace by removing its pending runnable.
        keyboard.backspaceRunnable?.let {
            keyboard.handler.removeCallbacks(it)
        }
    }

    fun updateMainBannerVisibility(context: Context, portrait: Boolean) {
        // Stricter than updateMainBanner: any sticker, the discount or the update chip alone hides
        // the box.
        val bannerShouldBeHidden = !binding.loginSticker.isGone
                || !binding.reviewSticker.isGone
                || !binding.discount.isGone
                || !binding.appUpdate.isGone
                || !AdsConfig.showAds(context)

        if (bannerShouldBeHidden) {
            binding.advertiseBannerBox.visibility = View.GONE
            Logger2.info("Main/Adv", "main banner hide and pause")
            return
        }

        try {
            binding.advertiseBannerBox.apply {
                // Shown only when both sheets of the orientation are collapsed or hidden; example:
                // portrait statistics expanded gives GONE.
                visibility = when (portrait) {
                    true -> {
                        val stateOne = getStatsBottomSheet().state
                        val stateTwo = getFinesSheetBehavior().state
                        if ((stateOne == BottomSheetBehavior.STATE_COLLAPSED || stateOne == BottomSheetBehavior.STATE_HIDDEN)
                            && (stateTwo == BottomSheetBehavior.STATE_COLLAPSED || stateTwo == BottomSheetBehavior.STATE_HIDDEN)
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    false -> {
                        val stateOne = getRightSheetBehavior().state
                        val stateTwo = getSheetBehavior().state
                        if ((stateOne == BottomSheetBehavior.STATE_COLLAPSED || stateOne == BottomSheetBehavior.STATE_HIDDEN)
                            && (stateTwo == BottomSheetBehavior.STATE_COLLAPSED || stateTwo == BottomSheetBehavior.STATE_HIDDEN)
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
            }
        } catch (e: NullPointerException) { //если обнаружили краш с этим exception значит banner нельзя определить
            // When the sheet states cannot be read the box stays hidden.
            Logger2.warn("Main", "hide main banner if can't determine sheets state: $e")
            binding.advertiseBannerBox.visibility = View.GONE
        }
        Logger2.info("Main/Adv", "main banner visible ${binding.advertiseBannerBox.isVisible}")
    }

    /**
     * Portrait uses the bottom layout, landscape the right panel.
     */
    fun getFinesContainer(context: Context): ConstraintLayout =
        if (CommonUtils.isPortrait(context)) bindingFines.finesBottomLayout else bindingFines.finesRight

    fun focusFinesSearch() {
        // The flag stops afterTextChanged from moving focus again.
        bindingFines.regionIdInput.requestFocus()
        finesInputFocused = true
    }

    fun setupFinesSheet(context: Context): BottomSheetBehavior<ConstraintLayout> {
        // The bottom fines sheet; afterViews sets it up in both orientations.
        val sheet = getFinesSheetBehavior()
        sheet.apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger2.info("Main/Fine", "newState = $newState")

                    // Collapsed or hidden: the close event is logged if the ride-stat flag was set
                    // and Start is enabled, then state resets and the tip layout returns.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        if (viewModel.isRideStatOpened() && binding.start.isEnabled) {
                            FirebaseAnalytics.getInstance(context).logEvent("main_ride_stat_closed", null)
                        }

                        viewModel.setRideStatOpened(false)
                        viewModel.setSelectedRide(null)
                        bindingFines.finesPremiumTipGroup.visibility = View.VISIBLE
                        bindingFines.finesPremiumBackgroundTip.visibility = View.VISIBLE
                        bindingFines.finesPremiumMainGroup.visibility = View.INVISIBLE
                        bindingFines.finesPremiumBackground.visibility = View.INVISIBLE
                    } else {
                        onFinesSheetShown(context)
                    }

                    // Expanded opens keyboard and focus; any other state hides the keyboard and
                    // enables the main buttons.
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            onFinesSheetExpanded()
                            AnalyticsHelper.logStatsClosed()
                        }
                        else -> {
                            binding.documentsKeyboard.visibility = View.GONE
                            binding.account.isEnabled = true
                            binding.settings.isEnabled = true
                            binding.start.isEnabled = true
                        }
                    }
                    // Banner decision with portrait true.
                    updateBannerLayout(context, true)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Below 0.1 the tip fades by alpha (0.1 - offset) × 10, so offset 0 gives 1
                    // and 0.05 gives 0.5; from 0.1 up the main group replaces the tip.
                    if (slideOffset < 0.1) {
                        bindingFines.apply {
                            finesPremiumBackgroundTip.alpha = (0.1f - slideOffset) * 10
                            finesPremiumTipGroup.visibility = View.VISIBLE
                            finesPremiumBackgroundTip.visibility = View.VISIBLE
                            finesPremiumMainGroup.visibility = View.INVISIBLE
                            finesPremiumBackground.visibility = View.VISIBLE
                        }
                    } else {
                        bindingFines.apply {
                            finesPremiumTipGroup.visibility = View.INVISIBLE
                            finesPremiumBackgroundTip.visibility = View.INVISIBLE
                            finesPremiumMainGroup.visibility = View.VISIBLE
                            finesPremiumBackground.visibility = View.VISIBLE
                        }
                    }
                }
            })
            // Starts expanded with the main group shown when shouldOpenRideStat holds, else
            // collapsed.
            state = if (viewModel.shouldOpenRideStat()) {
                bindingFines.apply {
                    finesPremiumTipGroup.visibility = View.INVISIBLE
                    finesPremiumBackgroundTip.visibility = View.INVISIBLE
                    finesPremiumMainGroup.visibility = View.VISIBLE
                    finesPremiumBackground.visibility = View.VISIBLE
                }
                AnalyticsHelper.logRideStart()
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        return sheet
    }

    fun updatePromoText(context: Context) {
        // The alternative texts show when a discount is active or a promo code exists.
        val showAlternativeText = CommonUtils.isDiscountActive(context)
                || AppContainer.referral.getPromoCode().isNotBlank()

        binding.promo.header.setText(
            context.getString(
                when (showAlternativeText) {
                    true -> R.string.promo_premiumOrUseTitle
                    false -> R.string.promo_title
                }
            )
        )

        binding.promo.text.setText(
            context.getString(
                when (showAlternativeText) {
                    true -> R.string.promo_premiumOrUseText
                    false -> R.string.promo_text
                }
            )
        )
    }

    fun updateTallScreenView(context: Context) {
        val referrall = AppContainer.referral
        val isUserCanAccept = referrall.getPromoCode().isNotBlank()
        // Needs at least 700dp height plus a promo code; example: 640dp hides the card even with a
        // code. The analytics event fires whenever a code exists.
        val isTallScreen = context.resources.configuration.screenHeightDp >= 700
        val showReferrall = isUserCanAccept && isTallScreen
        binding.referral.visibility = if (showReferrall) View.VISIBLE else View.GONE
        if (isUserCanAccept) {
            AnalyticsHelper.logTallScreen(
                isVisible = binding.referral.visibility == View.VISIBLE,
                allReferralPromesisCount = viewModel.referralPromisesCount(),
                screenHeight = context.resources.configuration.screenHeightDp
            )
        }
    }

    fun showOverlayPermissionDialog(requestCode: Int) {
        val granted = CommonUtils.hasOverlayPermission(this)
        // Below API 23 with no permission it only logs an error.
        if (!granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val exception = Exception("Просим разрешения на наложение в версии до 6.0")
            Logger2.error("Main", exception)
            return
        }
        val dialog = overlayPermissionDialog
        if (dialog == null || !dialog.isShowing) {
            // A dialog already showing is reused; the button opens the app's overlay settings for
            // requestCode.
            val newDialog = AlertDialog.Builder(this)
                .setTitle(R.string.start_dialog_permissionOverlayTitle)
                .setMessage(R.string.start_dialog_permissionOverlayText)
                .setPositiveButton(R.string.start_dialog_permissonOverlayOpen) { _, _ ->
                    onOverlayPermissionConfirm(granted, requestCode)
                }
                .create()
            overlayPermissionDialog = newDialog
            newDialog.show()
            Logger2.info("Main", "System alert request dialog")
            // Logs whether the permission was already granted.
            AnalyticsHelper.logOverlayRequest(wasAlreadyEnabled = granted)
        }
    }

    fun updateReferralStatus() {
        // An attached dialog with this tag is dismissed before the view model may show a new one.
        val prev = supportFragmentManager.findFragmentByTag("ReferralUpdateDialog") as ReferralUpdateDialog?
        if (prev != null) {
            prev.dismiss()
        }
        // Three callbacks: a need-ride dialog, a status dialog with prior rides and sale, and the
        // premium status screen.
        viewModel.updateReferralStatus({
            ReferralUpdateDialog()
                .apply {
                    arguments = Bundle().apply {
                        putBoolean("needRide", true)
                    }
                }
                .show(this@MainActivity.supportFragmentManager, "ReferralUpdateDialog")

        }, { premiumEndNotification, ridesBefore, saleBefore ->

            try {
                ReferralUpdateDialog()
                    .apply {
                        arguments = Bundle().apply {
                            putBoolean("premiumEndNotification", premiumEndNotification)
                            putLong("ridesBefore", ridesBefore)
                            // The sale is stored by ordinal, 0 when null.
                            putLong("saleBefore", (saleBefore?.ordinal ?: 0).toLong())
                        }
                    }
                    .show(this@MainActivity.supportFragmentManager, "ReferralUpdateDialog")

            } catch (e: IllegalStateException) {
                // An IllegalStateException from showing after state save is logged.
                Logger2.error("Main", "ReferralUpdateDialog show", e)
            }
        }, {
            val i = Intent(this@MainActivity, PremiumStatusUpdateActivity::class.java)
                .apply {
                    putExtra("from", "Стартовый экран")
                }
            startActivity(i)
        }
        )
    }

    fun setupFinesViews() {
        // 16 letter and 10 digit key views; the WeakReference keeps the helper from holding the
        // activity strongly.
        keyboard = with(bindingFinesKeyboard) {
            KeyboardPopup(
                WeakReference(this@MainActivity),
                arrayListOf<View>(
                    tvA, tvB, tvV, tvE, tvZ, tvK, tvL, tvM, tvN, tvO, tvP, tvC, tvT, tvY, tvX, tvCh
                ),
                arrayListOf<View>(tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv0)
            )
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        bindKeyboardTouchListener()
        bindingFines.finesPremiumButton.setOnClickListener { view -> onRetryClick(this, view) }
        bindingFines.finesPremiumClose.setOnClickListener { view -> onStatisticsBannerClose(view) }
        bindingFinesKeyboard.next.setOnClickListener { view -> onFinesNextClick(view) }
        // Both plate fields report to this activity's afterTextChanged.
        bindingFines.carIdInput.addTextChangedListener(this)
        bindingFines.regionIdInput.addTextChangedListener(this)
        keyboard.showErrorStyle(this.applicationContext, bindingFines.stsInputLayout)
        keyboard.inputMethodManager = this.applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // TDP_MASK has 2 + 2 + 6 = 10 slots, matching the 10-character certificate checks.
        MaskedTextChangedListener.installOn(
            bindingFines.certificateIdInput, TDP_MASK,
            object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(
                    maskFilled: Boolean, extractedValue: String,
                    formattedValue: String,
                ) {
                    // Only while focused does it revalidate and move focus on; styles update on
                    // every change.
                    if (bindingFines.certificateIdInput.hasFocus()) {
                        validateFinesInput()
                        forwardFocus(this@MainActivity)
                    }
                    updateButtonStyles()
                }
            }
        )
        // The three fields share onFocusChange and onTouch.
        bindingFines.regionIdInput.onFocusChangeListener = this
        bindingFines.carIdInput.onFocusChangeListener = this
        bindingFines.certificateIdInput.onFocusChangeListener = this
        bindingFines.certificateIdInput.setOnTouchListener(this)
        bindingFines.regionIdInput.setOnTouchListener(this)
        bindingFines.carIdInput.setOnTouchListener(this)
        bindingFinesKeyboard.actionKey.setOnTouchListener { v, event ->
            onFinesFocusTouch(v, event)
        }
        bindingFinesKeyboard.actionKey.setOnClickListener { view -> onDigitDClick(view) }
        bindingFinesKeyboard.next.setText(R.string.InsureFirstNext)
        updateButtonStyles()
    }

    fun updateStatisticsVisibility(context: Context) {
        bindingStatistics.run {
            review.apply {
                // Shown when statisticsAvailable; rating 0 shows only the bar, synced to the
                // stored rate, 1–3 offers writing to support, above 3 the store, matching
                // handleRating's split at 3.
                visibility = if (viewModel.statisticsAvailable()) {
                    val rating = viewModel.rate
                    val zeroRating = rating == 0F
                    val lowRating = viewModel.rate <= 3F
                    if (zeroRating) {
                        reviewSubtitle.visibility = View.GONE
                        reviewButton.visibility = View.GONE
                        if (reviewRatingBar.rating != viewModel.rate) {
                            reviewRatingBar.rating = viewModel.rate
                        }
                    } else {
                        reviewSubtitle.visibility = View.VISIBLE
                        reviewButton.visibility = View.VISIBLE
                        reviewButton.text = context.getString(
                            if (lowRating) R.string.write else R.string.go_to_google_play
                        )
                        reviewSubtitle.text = context.getString(
                            if (lowRating) R.string.if_you_have_a_problem_please_contact_us
                            else R.string.we_are_happy_that_you_have_enjoyed_it_please_support_us_by_rating_our_app_on_the_google_play
                        )
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    fun applyTheme(context: Context) {
        // The black theme uses solid black and dark widget tints; any other theme the gradient.
        when (Settings2.get(context).theme) {
            Theme.Black -> {
                binding.startBackground.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.black))
                binding.rightWidget.background.setTint(
                    ContextCompat.getColor(this, R.color.mainWidgetBackgroundBlack)
                )
                binding.leftWidget.background.setTint(
                    ContextCompat.getColor(this, R.color.mainWidgetBackgroundBlack)
                )
            }
            else -> {
                binding.startBackground.setBackgroundResource(R.drawable.radar_gradient)
                binding.rightWidget.background.setTint(
                    ContextCompat.getColor(this, R.color.mainWidgetBackground)
                )
                binding.leftWidget.background.setTint(
                    ContextCompat.getColor(this, R.color.mainWidgetBackground)
                )
            }
        }
    }

    fun bindKeyboardTouchListener() {
        bindingFinesKeyboard.keyboardArea.setOnTouchListener { v, event ->
            onKeyboardTouch(v, event)
        }
    }

    fun updateStickers(context: Context) {
        val account = AppContainer.instance.account
        // Priority: login, active discount, remote promo_campaign, available review, none; each
        // branch leaves at most one sticker visible, which updateMainBanner and updateStories
        // read.
        if (!account.hasLocalAccount &&
            (AccountFlags.needLogin(context) || AccountFlags.needLoginToSavePurchase(context))
        ) {
            Logger2.debug("Main", "updateStickers: need login sticker")
            binding.run {
                loginStickerText.text = context.getString(
                    when {
                        // needLogin is checked before needLoginToSavePurchase.
                        AccountFlags.needLogin(context) -> R.string.main_login
                        AccountFlags.needLoginToSavePurchase(context) -> R.string.main_login_save_purchase
                        else -> error("Unknown login sticker")
                    }
                )

                loginSticker.visibility = View.VISIBLE
                discount.visibility = View.GONE
                reviewSticker.visibility = View.GONE
            }
        } else if (CommonUtils.isDiscountActive(context)) {
            Logger2.debug("Main", "updateStickers: discount sticker")
            binding.run {
                discountText.text = context.getString(
                    R.string.main_discount,
                    CommonUtils.getDiscountPercent(context),
                    CommonUtils.getDiscountEndText()
                )
                discount.visibility = View.VISIBLE
                loginSticker.visibility = View.GONE
                reviewSticker.visibility = View.GONE
            }
        } else if (GoogleProxy.getInstance().getBooleanValue("promo_campaign")) {
            Logger2.debug("Main", "updateStickers: promo sticker")
            binding.run {
                // Text depends on whether a local account exists.
                discountText.text =
                    if (account.hasLocalAccount) {
                        "Поздравьте с 23 февраля \uD83C\uDF81"
                    } else "C 23 февраля \uD83C\uDF81"

                discount.visibility = View.VISIBLE
                loginSticker.visibility = View.GONE
                reviewSticker.visibility = View.GONE
            }
        } else if (viewModel.reviewAvailable()) {
            Logger2.debug("Main", "updateStickers: review sticker")
            binding.run {
                discount.visibility = View.GONE
                loginSticker.visibility = View.GONE
                reviewSticker.visibility = View.VISIBLE
            }
        } else {
            Logger2.debug("Main", "updateStickers: no stickers")
            binding.run {
                loginSticker.visibility = View.GONE
                discount.visibility = View.GONE
                reviewSticker.visibility = View.GONE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Styles and validation run on every change from either plate field.
        updateButtonStyles()

        validateFinesInput()

        // Only the car field auto-advances to the region when valid and not yet advanced; invalid
        // input reselects keys.
        if (bindingFines.carIdInput.isFocused) {
            val carNumber = s.toString()

            if (isCarNumberValid(carNumber)) {
                if (!finesInputFocused) {
                    val carNumberLength = carNumber.length

                    // Example with carNumberLength 8: 7 characters with a digit first, a non-digit
                    // second and no special first letter move focus; 8 characters always move it.
                    if (carNumberLength == (this.carNumberLength - 1)) {
                        val firstSymbol = carNumber[0]

                        if (firstSymbol.isDigit() &&
                            !carNumber[1].isDigit() &&
                            !isSpecialFirstSymbol(firstSymbol)
                        ) {
                            focusFinesSearch()
                        }
                    } else if (carNumberLength == this.carNumberLength) {
                        focusFinesSearch()
                    }
                }
            } else {
                updateFromInput()
            }
        } else {
            bindingFines.regionIdInput.isFocused
        }
    }

    private fun updateStories() {
        val storiesEnabled = GoogleProxy.getInstance().getBooleanValue("stories_enabled")
        val context: Context = baseContext

        // Experiment variation 1 hides stories outright.
        if (ExperimentsPrefs.get(context).defaultVariation() == 1) {
            binding.stories.visibility = View.GONE
            return
        }
        // Hidden when disabled, when any sticker or the update chip shows, when not portrait (1 is
        // Configuration.ORIENTATION_PORTRAIT), or during quickStart.
        if (!storiesEnabled ||
            binding.loginSticker.isVisible ||
            binding.reviewSticker.isVisible ||
            binding.discount.isVisible ||
            binding.appUpdate.isVisible ||
            resources.configuration.orientation != 1 ||
            quickStart
        ) {
            binding.stories.visibility = View.GONE
            return
        }
        var storiesConfig =
            GoogleProxy.getInstance().getStringValue("stories")
        // A malformed config makes JSONArray throw JSONException, which is not caught here.
        val array =
            JSONArray(storiesConfig)

        if (array.length() == 0) {
            binding.stories.visibility = View.GONE
            return
        }

        // Story views are rebuilt from scratch on each call.
        binding.stories.removeAllViews()

        // 16sp converted to pixels, used as the gap between stories.
        val spToPx =
            CommonUtils.spToPxFromWindow(
                windowManager,
                16
            )

        var prevId: Int? = null

        val storyViews = mutableListOf<View>()

        for (i in 0 until array.length()) {
            val elem = array[i] as JSONObject

            val imageUrl = elem.getString("image")

            val logoFileName = UpdateWork.extractLogoFileName(imageUrl)

            val qs = Settings2.get(context)

            val localLogoUri = qs.getStoryLogoPath(logoFileName)


            // A missing or unreadable logo file gives a null bitmap and the story is skipped.
            @Suppress("DEPRECATION")
            val bitmap =
                BitmapDrawable(resources, localLogoUri).bitmap ?: continue

            val view =
                Story(context, bitmap)

            val name = elem.getString("title")

            view.binding.title.text = name

            val url = elem.getString("url")
            // Discount stories appear only while a discount is active.
            if (url.contains("discount"))
                if (!CommonUtils.isDiscountActive(context)) continue

            val isRead = qs.isStoryRead(url)

            // Read stories show the read drawable at full height.
            if (isRead) {
                view.binding.image
                    .setImageResource(R.drawable.story_read)
                view.binding.image.layoutParams.height =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            // isRead is passed as openLink's external argument.
            view.setOnClickListener { v ->
                openLink(url, context, qs, logoFileName, isRead, elem, name, v)
            }
            binding.stories.addView(view)
            storyViews.add(view)
        }

        // Chain the story views horizontally inside the container
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.stories)

        // Chain: the first story to the container start, each next 16sp after the previous end,
        // all pinned top and bottom.
        for (v in storyViews) {
            val storyView = v as Story

            if (prevId == null) {
                constraintSet.connect(
                    storyView.id,
                    ConstraintSet.START,
                    binding.stories.id,
                    ConstraintSet.START,
                    0
                )
            } else
                constraintSet.connect(
                    storyView.id,
                    ConstraintSet.START,
                    prevId,
                    ConstraintSet.END,
                    spToPx
                )
            constraintSet.connect(
                storyView.id,
                ConstraintSet.TOP,
                binding.stories.id,
                ConstraintSet.TOP,
                0
            )
            constraintSet.connect(
                storyView.id,
                ConstraintSet.BOTTOM,
                binding.stories.id,
                ConstraintSet.BOTTOM,
                0
            )
            prevId = storyView.id
        }

        // The last story closes the chain at the container end.
        if (storyViews.isNotEmpty())
            constraintSet.connect(
                storyViews.last().id,
                ConstraintSet.END,
                binding.stories.id,
                ConstraintSet.END,
                spToPx
            )
        constraintSet.applyTo(binding.stories)

        binding.stories.visibility = View.VISIBLE

        if (storyViews.isNotEmpty())
            FirebaseAnalytics.getInstance(context)
                .logEvent("stories_show", null)
    }

    fun applyLengthFilter(len: Int) {
        // The limit is stored for isCarNumberValid and enforced by replacing the field's filters.
        carNumberLength = len
        bindingFines.carIdInput.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(len))
    }

    fun startGpsWatchdog(manager: LocationManager, dialog: AlertDialog) {
        // Replaces any running watchdog.
        countDownTimer?.cancel()

        // 30 s in total, ticking every second.
        countDownTimer = object : CountDownTimer(30 * 1000.toLong(), 1000.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                Logger2.debug("Main", "on tick")
                synchronized(lock) {
                    // A tick does nothing once checkLocationProviders nulls the timer, while the
                    // update chip shows, or while GPS is still off.
                    if (countDownTimer == null || binding.appUpdate.isVisible || !manager.isProviderEnabled(
                            LocationManager.GPS_PROVIDER
                        )
                    ) {
                        return
                    }
                    // Dismissing a dialog whose window is gone throws IllegalArgumentException; it
                    // is swallowed.
                    try {
                        dialog.dismiss()
                    } catch (e: IllegalArgumentException) {

                    }
                    // Reset on each tick that finds GPS on.
                    quickStart = false
                }
            }

            override fun onFinish() {
            }
        }
        countDownTimer!!.start()
    }

    fun refreshUi() {
        Logger2.debug("Main", "updateUi")
        val context: Context = baseContext

        // Start is enabled, the dialog flag refreshed, then stickers, base data and banner in that
        // order, since updateMainBanner reads sticker visibility.
        if (!binding.start.isEnabled) binding.start.isEnabled = true

        viewModel.isDialogVisible = AccountFlags.shouldShowDialog(context)

        updateStickers(context)
        initBaseData(context)
        updateMainBanner(context)
    }

    override fun getReceiver(): BroadcastReceiver? {
        return receiver
    }

    private fun getSheetBehavior(): RightSheetBehavior<ConstraintLayout> {
        // Landscape fines sheet.
        return RightSheetBehavior.from(bindingFines.finesRight)
    }

    private fun switchKeyboard() {
        // Both key groups enabled at once.
        keyboard.enableLetterKeys(applicationContext)
        keyboard.enableDigitKeys(applicationContext)
    }

    fun setCarIcon(res: Int) {
        bindingFines.autoImage.setImageResource(res)
        // Fades in only when the image becomes visible.
        if (bindingFines.autoImage.visibility != View.VISIBLE) {
            bindingFines.autoImage.visibility = View.VISIBLE
            bindingFines.autoImage.startAnimation(
                AnimationUtils
                    .loadAnimation(
                        applicationContext,
                        R.anim.alpha_animation_enter
                    )
            )
        }
    }

    private fun updateFromInput() {
        // Examples: "" enables all keys; one letter shows the car icon; "1234" gets the motorbike;
        // "123" plus a letter sets limit 8.
        val carNumberStr = bindingFines.carIdInput.text.toString()

        val length = carNumberStr.length

        if (carNumberStr.length > 1) {
            val firstSymbol = carNumberStr[0]
            val secondSymbol = carNumberStr[1]

            // A digit first picks the motorbike or car layout from the fourth character.
            if (firstSymbol.isDigit()) {
                if (length > 3) {
                    // Fourth character a digit: applyKeyboardMode, e.g. "1234" gives length 4 and
                    // letters only.
                    if (carNumberStr[3].isDigit()) {
                        applyKeyboardMode(length)
                    } else {
                        setCarIcon(R.drawable.ic_car_svg)

                        // Length 4 sets limit 8 with all keys; length 5 with a digit fifth sets
                        // limit 7; from 5 on only digits.
                        if (length == 4) {
                            applyLengthFilter(8)
                            keyboard.enableLetterKeys(applicationContext)
                            keyboard.enableDigitKeys(applicationContext)
                        } else {
                            if (length == 5 &&
                                carNumberStr[4].isDigit()
                            ) {
                                applyLengthFilter(7)
                            }

                            keyboard.enableDigitKeys(applicationContext)
                            keyboard.disableLetterKeys(applicationContext)
                        }
                    }
                } else {
                    // Length 2–3 with a digit first: limit 6, all keys, hint hidden.
                    applyLengthFilter(6)
                    keyboard.enableDigitKeys(applicationContext)
                    keyboard.enableLetterKeys(applicationContext)
                    hideHintLayout()
                }
            } else {
                // A letter first always means the car icon and limit 6.
                setCarIcon(R.drawable.ic_car_svg)
                applyLengthFilter(6)

                if (isSpecialFirstSymbol(firstSymbol)) {
                    keyboard.enableDigitKeys(applicationContext)
                    keyboard.enableLetterKeys(applicationContext)
                } else if (secondSymbol.isDigit()) {
                    if (length in (1..3)) {
                        hideKeyboard()
                    } else {
                        showKeyboard()
                    }
                } else {
                    // Length is at least 2 on this branch, so hideKeyboard runs.
                    if (length < 2) {
                        showKeyboard()
                    } else {
                        hideKeyboard()
                    }
                }
            }
        } else if (carNumberStr.isNotEmpty()) {
            // A single letter shows the car icon with all keys; a single digit changes nothing.
            if (!carNumberStr[0].isDigit()) {
                setCarIcon(R.drawable.ic_car_svg)
                keyboard.enableDigitKeys(applicationContext)
                keyboard.enableLetterKeys(applicationContext)
            }
        } else {
            // Empty input hides the hint and enables all keys.
            hideHintLayout()
            keyboard.enableDigitKeys(applicationContext)
            keyboard.enableLetterKeys(applicationContext)
        }
    }

    private fun checkPlateLength() {
        val plateLength = bindingFines.certificateIdInput.length()
        // Certificate length 2–4 enables all keys, any other length digits only; example: 6
        // characters give digits only.
        if (plateLength in 2..4) {
            switchKeyboard()
        } else {
            hideKeyboard()
        }
    }

    override fun setReceiver(receiver: BroadcastReceiver?) {
        this.receiver = receiver
    }

    fun loadBaseUpdateInterstitialAd() {
        // Skips loading while an ad is already held.
        if (baseUpdateInterstitialAd != null) {
            Logger2.debug("Main/Adv", "base update not null, skip load")
            return
        }
        val trace = FirebasePerformance.startTrace("advertise_load")
        val adUnitId = AdsConfig.baseUpdateInterstitialUnitId()
        val unit = AdsConfig.baseUpdateInterstitialName(applicationContext)
        trace.putAttribute("unit", unit)
        trace.putAttribute("type", "interstitial")
        val request = AdRequest.Builder().build()
        InterstitialAd.load(this, adUnitId, request, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                trace.putAttribute("success", "ok")
                trace.stop()
                Logger2.debug("Main/Adv", "$unit was loaded.")
                baseUpdateInterstitialAd = interstitialAd
                // Cleared on dismissal or show failure so the next call loads again; the companion
                // onBaseUpdateAdClosed triggers that load.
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
                baseUpdateInterstitialAd?.setOnPaidEventListener { value ->
                    baseUpdateInterstitialAd?.let {
                        AnalyticsHelper.interstitialPaid(unit, it.adUnitId, value)
                    } ?: Logger2.warn("Main/Adv", "$unit is null on paid event")
                }
                // Shown right after loading only when no interstitial was shown yet and a base
                // update is running; otherwise it waits for updateClicked's delayed show.
                if (!AdsConfig.readInterstitialShown()) {
                    if (viewModel.isBaseUpdating) {
                        baseUpdateInterstitialAd?.let { ad ->
                            ad.show(this@MainActivity)
                            AdsConfig.writeFirstLaunch(true)
                            Logger2.debug("Main/Adv", "base update in progress, show ad and need to open buy activity")
                            AnalyticsHelper.interstitialShown(unit, ad.adUnitId)
                        } ?: Logger2.debug("Main/Adv", "base update ad wasn't ready yet.")
                    } else {
                        Logger2.warn("Main/Adv", "base update not shown, base loaded before ad")
                    }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Logger2.debug("Main/Adv", adError.message)
                // A failed load leaves the field null so a later call retries.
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
        // Device prompts come first and each ends this start: autostart restriction, the Huawei
        // dialog on API 26 and later, then battery restriction.
        if (DeviceVendor.isAutoStartRestricted() && !settings.isAutoStartAllowed()) {
            showAutoStartDialog()
        } else if (Build.VERSION.SDK_INT >= 26 && DeviceVendor.isHuawei() && settings.shouldShowHuaweiDialog()) {
            HuaweiBackgroundSettingsDialog().show(supportFragmentManager, "HuaweiBackgroundSettingsDialog")
        } else if (DeviceVendor.hasBatteryRestrictions() && settings.shouldShowBatteryDialog()) {
            showBatterySettingsDialog()
        } else {
            val settingsStore = Settings2.get(context)
            if (settingsStore.isRecordVideo() && !RecorderUtils.hasCamera()) {
                // video recording can't be used here, so it is switched off before starting
                VideoRecordDisabledDialog { requestStartPermissions(false) }
                    .show(supportFragmentManager, VideoRecordDisabledDialog::class.java.name)
                AnalyticsHelper.recordVideoDisabled(context, getAnalyticsScreenName())
                // The setting is written off right after the dialog is shown, before its callback
                // resumes the start.
                settingsStore.edit().putBoolean("recordVideo", false).apply()
            } else {
                synchronized(lock) {
                    requestStartPermissions(false)
                }
            }
        }
        // The Start button reflects the service state on every path.
        refreshStartState(context)
    }

    private fun requestStartPermissions(quickStart: Boolean) {

        val context: Context = baseContext
        // Set on every call; onResume checks it.
        fromQuickStart = true

        val notGranted = ArrayList<String>()
        collectNotGranted(context, notGranted, Manifest.permission.ACCESS_FINE_LOCATION)
        // BLUETOOTH_CONNECT joins on SDK 31 and later or when the codename is "S" or "R".
        if (listOf("S", "R").contains(Build.VERSION.CODENAME))
            collectNotGranted(context, notGranted, Manifest.permission.BLUETOOTH_CONNECT)
        else if (Build.VERSION.SDK_INT >= 31)
            collectNotGranted(context, notGranted, Manifest.permission.BLUETOOTH_CONNECT)

        // READ_PHONE_STATE is asked only when isSoundOnCall is off.
        if (!Settings2.get(context).isSoundOnCall()) //phone permission
            collectNotGranted(context, notGranted, Manifest.permission.READ_PHONE_STATE)

        // Video adds CAMERA, RECORD_AUDIO when recording audio is enabled, and
        // WRITE_EXTERNAL_STORAGE up to API 28.
        if (Settings2.get(context).isRecordVideo())
        {
            collectNotGranted(context, notGranted, Manifest.permission.CAMERA)
            if (RecorderUtils.isRecordingEnabled(context))
                collectNotGranted(context, notGranted, Manifest.permission.RECORD_AUDIO)
            if (Build.VERSION.SDK_INT <= 28)
                collectNotGranted(context, notGranted, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // Permissions not granted lead to a request; when all are granted onGrantedStart runs
        // directly.
        if (notGranted.size > 0)
        {
            // Stored for the result callback.
            this.quickStart = quickStart

            // The rationale text follows the first permission only; dismissing the dialog by OK or
            // back sends the request.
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
                    .setMessage(resId)
                    .setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
                    .setOnDismissListener { requestPermissionsWithAnalytics(notGranted, 100) }
                    .show()
                AnalyticsHelper.permissionRationaleShown(context.getString(resId))
            }
            else requestPermissionsWithAnalytics(notGranted, 100)
        }
        else onGrantedStart(quickStart)
    }

    fun getStatsLayout(context: Context): ConstraintLayout{
        // statisticsBottom and statisticsRight are nullable binding fields; !! throws when the
        // inflated layout lacks the one for the current orientation.
        return if (CommonUtils.isPortrait(context)) bindingStatistics.statisticsBottom!! else bindingStatistics.statisticsRight!!
    }

    fun getStatsBottomSheet(): BottomSheetBehavior<*> {
        return BottomSheetBehavior.from(bindingStatistics.statisticsBottom!!)
    }

    fun setupBottomSheet(context: Context): BottomSheetBehavior<*> {
        // Portrait statistics sheet.
        val bottomSheet = getStatsBottomSheet()
        bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Logger2.info("Main/Stat", "newState = $newState")
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (viewModel.isStatisticsShown() && binding.start.isEnabled) FirebaseAnalytics.getInstance(context).logEvent("main_ride_stat_closed", null)
                    viewModel.setStatisticsShown(false)
                    viewModel.setStatisticsRide(null)
                    bindingFines.finesPremiumTipGroup.visibility = View.VISIBLE
                    bindingFines.finesPremiumMainGroup.visibility = View.INVISIBLE
                    // getBottomSheet returns getStatsBottomSheet, so this sets the statistics
                    // sheet itself to collapsed or hidden depending on isFinesSheetShown.
                    getBottomSheet().state = if (viewModel.isFinesSheetShown()) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_HIDDEN

                    if (newState == BottomSheetBehavior.STATE_COLLAPSED && viewModel.isGestureHintPending())
                        onGesture(context)

                    viewModel.setSheetDragged(false)
                } else onStatisticsSheetOpened(context)

                // Banner decision with portrait true.
                updateBannerLayout(context, true)
            }
        })
        // Starts expanded when statistics were shown, else collapsed.
        bottomSheet.state = if (viewModel.isStatisticsShown()) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        return bottomSheet
    }

    fun getRightSheetBehavior(): RightSheetBehavior<*> {
         return RightSheetBehavior.from(bindingStatistics.statisticsRight!!)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /** Wires the views that need the activity: sheets, keyboard, stories, stickers. */
    private fun afterViews() {
        val context: Context = baseContext
        // Portrait wires the statistics bottom sheet, landscape the fines right sheet; the
        // statistics right sheet joins when its view exists.
        if (CommonUtils.isPortrait(context)) setupBottomSheet(context) else setupRightSheet(context)
        if (bindingStatistics.statisticsRight != null) setupStatisticsSheet(context)
        // The bottom fines sheet is set up in both orientations.
        setupFinesSheet(context)
        applyTheme(context)
        updateStickers(context)
        updateReferralStatus()
        updateStories()
        // the base is loaded here: the first onResume skips refreshUi (isActive), so Start waits on this
        initBaseData(context)
        scheduleUpdateWork(context)
        checkVideoRecording(context)
    }

    /**
     * Handles the intent the activity was opened with. Returns true when the intent was a push
     * that opened another screen, so the caller waits for the next intent.
     */
    private fun handleIntent(context: Context, intent: Intent?): Boolean {
        if (handlePushIntent(context, intent)) return true
        // A non-push intent overwrites both fields; a null intent gives null and false.
        quickLaunch = intent?.getStringExtra("quickLaunch")
        quickStop = intent?.getBooleanExtra("quickStop", false) ?: false
        return false
    }

    /** A quick start needs the GPS provider and no ride already running. */
    private fun canQuickStart(): Boolean =
        checkLocationProviders() && !AppContainer.instance.manager.isRunning()

    /** A ride starts only once the base is ready and the start button is enabled. */
    private fun canStartRide(): Boolean = baseInitialized && binding.start.isEnabled

    /** Asks again for the start permissions after a settings screen returns. */
    private fun checkStartPermissions() {
        // Reuses the quickStart stored by the last permission request.
        requestStartPermissions(quickStart)
    }

    /** Deletes log files older than a week from the app's files folder. */
    private fun clearOldLogFiles(context: Context) {
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; listFiles returns null on an I/O error, and
        // then nothing is deleted.
        val border = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000
        context.filesDir.listFiles { f -> f.name.endsWith(".log") && f.lastModified() < border }
            ?.forEach { it.delete() }
    }

    /** Background part of initBaseData: a location fix, then the base status on the UI thread. */
    private fun fetchLocationAndTrack(context: Context) {
        // The location result is discarded; baseInitialized becomes true whether or not a location
        // exists.
        CommonUtils.instance.getBestLastLocation(context)
        baseInitialized = true
        runOnUiThread { updateBasesStatus() }
    }

    /** Loads the radar base off the UI thread, then shows its status and stops the trace. */
    private fun initInBackground(context: Context, trace: com.google.firebase.perf.metrics.Trace) {
        // The load holds the lock; a null country base adds no points but still sets
        // baseInitialized.
        synchronized(lock) {
            DatabaseLoader.loadCountry(context, CountryUtils.getSavedCountry(context))
                ?.let { AppContainer.instance.pointStorage.addInternetPoints(context, it) }
            baseInitialized = true
        }
        // The trace stops after the lock is released.
        trace.stop()
        fetchLocationAndTrack(context)
    }

    /** Moves focus from the certificate field to the car number once it is complete. */
    private fun forwardFocus(activity: MainActivity) {
        // At least 10 characters moves focus to the car number.
        if (FieldTextReader.getText(activity.bindingFines.certificateIdInput).length >= 10) {
            activity.bindingFines.carIdInput.requestFocus()
        }
    }

    private fun getBottomSheet(): BottomSheetBehavior<*> = getStatsBottomSheet()

    /** Hides the ad-free offer when ads are not shown to this user. */
    private fun hideAdSubscriptionLayout(context: Context) {
        // The view hidden is the main ad banner box.
        if (!AdsConfig.showAds(context)) binding.advertiseBannerBox.visibility = View.GONE
    }

    private fun hideSheet(view: View) {
        collapseSheets(view.context)
    }

    private fun hideSheetOnClick(view: View) {
        AnalyticsHelper.logAction("Закрыть статистику", "")
        collapseSheets(view.context)
    }

    /** Fines offer with the fines widget: the timer card shows on the fines sheet. */
    private fun initFinesOffer(context: Context) {
        viewModel.setFinesOfferStarted()
        bindingFines.finesPremiumTipTime.visibility = View.VISIBLE
    }

    private fun initFinesOfferViews() {
        bindingFines.finesPremiumTipSubtitle.visibility = View.VISIBLE
    }

    /** Fines offer without the fines widget: the offer shows on the statistics panel only. */
    private fun initNoFinesOffer(context: Context) {
        viewModel.setFinesOfferStarted()
        bindingStatistics.fines.visibility = View.VISIBLE
    }

    private fun initNoFinesViews(context: Context) {
        getFinesContainer(context).visibility = View.GONE
        bindingStatistics.fines.visibility = View.GONE
    }

    private fun onAccountClick(context: Context, view: View) {
        // the account screen with the rides list (history.AccountActivity)
        startActivity(Intent(this, app.ray.smartdriver.history.AccountActivity::class.java).putExtra("from", screenName))
    }

    private fun onDiscountClick(context: Context, view: View) {
        onStartClick(context, view)
    }

    private fun onFinesClick(context: Context, view: View) {
        startActivity(Intent(this, FinesActivity::class.java).putExtra("from", "Статистика после поездки"))
        collapseSheets(context)
    }

    private fun onFinesStart(view: View) {
        startActivity(Intent(this, FinesActivity::class.java).putExtra("from", screenName))
    }

    /** The fines sheet is fully open: the keyboard and the first field come up. */
    private fun onFinesSheetExpanded() {
        showDocumentsKeyboard()
        focusFinesSearch()
    }

    private fun onFinesSheetShown(context: Context) {
        // Records in the view model that the fines offer is showing.
        viewModel.setShowFinesOffer(true)
        AnalyticsHelper.logAction("Показан штрафной лист", "")
    }

    private fun onLoginSticker(context: Context, view: View) {
        // Shows the Compose login sheet set up in onCreate.
        binding.loginSheet.visibility = View.VISIBLE
    }

    private fun onOpenLocationSettings(activity: MainActivity, dialog: DialogInterface, which: Int) {
        startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        dialog.dismiss()
    }

    private fun openSystemSettings(activity: MainActivity, dialog: DialogInterface, which: Int) {
        startActivity(Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS))
        dialog.dismiss()
    }

    private fun onOverlayPermissionConfirm(granted: Boolean, requestCode: Int) {
        // The package URI opens this app's overlay entry; the result returns in onActivityResult
        // with requestCode.
        val intent = Intent(
            android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        )
        startActivityForResult(intent, requestCode)
    }

    private fun onPromoClose(context: Context, view: View) {
        binding.promoBlock.visibility = View.GONE
        AnalyticsHelper.promoClosed("Крестик")
    }

    private fun onPromoOpen(view: View) {
        onStartClick(view.context, view)
    }

    private fun onRate(context: Context, bar: RatingBar, rating: Float, fromUser: Boolean) {
        // Only user changes update the rate and the review block.
        if (fromUser) {
            viewModel.updateRate(rating, "Статистика после поездки")
            updateStatisticsVisibility(context)
        }
    }

    private fun onReferralClick(view: View) {
        startActivity(Intent(this, ReferralStatusActivity::class.java).putExtra("from", "Статистика после поездки"))
    }

    private fun onReferralStart(view: View) {
        startActivity(Intent(this, ReferralStatusActivity::class.java).putExtra("from", screenName))
    }

    private fun onRetryClick(activity: MainActivity, view: View) {
        addDocument()
    }

    private fun onReviewClick(view: View) {
        handleRating("Статистика после поездки")
    }

    private fun onReviewClose(context: Context, view: View) {
        // Handles the rating, then hides the review block.
        handleRating("Статистика после поездки")
        bindingStatistics.review.visibility = View.GONE
    }

    private fun onReviewStart(view: View) {
        binding.reviewSheet.visibility = View.VISIBLE
    }

    private fun onSettingsClick(context: Context, view: View) {
        startActivity(Intent(this, SettingsActivity::class.java).putExtra("from", screenName))
    }

    private fun onStatisticsSheetOpened(context: Context) {
        viewModel.setStatisticsOpen(true)
        FirebaseAnalytics.getInstance(context).logEvent("main_ride_stat_opened", null)
    }

    private fun onUpdateBuyClick(view: View) {
        updateClicked(screenName)
    }

    /** Fills the fines sheet from the last ride before it opens. */
    private fun prepareFinesSheet(activity: MainActivity, context: Context) {
        bindingFines.finesPremiumTipGroup.visibility = View.GONE
        bindingFines.finesPremiumMainGroup.visibility = View.VISIBLE
    }

    private fun refreshPoints() {
        runOnUiThread { updateBasesStatus() }
    }

    /** The start button is enabled again unless a ride is running. */
    private fun refreshStartState(context: Context) {
        // Start is enabled only while the service is not running.
        binding.start.isEnabled = !AppContainer.instance.manager.isRunning()
    }

    private fun showAutoStartDialog() {
        // autoStartAllowed is written true before the device's autostart settings open.
        AlertDialog.Builder(this)
            .setMessage(R.string.start_dialog_autoStartMessage)
            .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                Settings2.get(baseContext).edit().putBoolean("autoStartAllowed", true).apply()
                startActivity(DeviceVendor.autoStartSettingsIntent(this))
                dialog.dismiss()
            }
            .show()
    }

    private fun showBatterySettingsDialog() {
        // batteryDialogShown is written before the battery settings open.
        AlertDialog.Builder(this)
            .setMessage(R.string.start_dialog_batteryMessage)
            .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                Settings2.get(baseContext).edit().putBoolean("batteryDialogShown", true).apply()
                startActivity(Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                dialog.dismiss()
            }
            .show()
    }

    /** The custom keyboard replaces the system one while a fines field is focused. */
    private fun showProgress() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        // Hides the system keyboard for the focused view, shows the custom one and sets the flag
        // onResume reads.
        currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
        binding.documentsKeyboard.visibility = View.VISIBLE
        isKeyboardVisible = true
    }

    /** Starts the detector as the start button does; quickStart skips the dialogs. */
    private fun startDetector(quickStart: Boolean) {
        requestStartPermissions(quickStart)
    }

    /**
     * Re-lays the main banner after a sheet, billing or ride change: hidden while a ride runs or
     * the banner is off, else as updateMainBannerVisibility decides.
     */
    private fun updateBannerLayout(
        context: Context = baseContext,
        portrait: Boolean = CommonUtils.isPortrait(context),
        showBanner: Boolean = true,
        rideActive: Boolean = false
    ) {
        // Example: the ride observer passes only rideActive, so true hides the box;
        // setupRightSheet passes (context, false), making portrait false.
        if (!showBanner || rideActive) {
            binding.advertiseBannerBox.visibility = View.GONE
        } else {
            updateMainBannerVisibility(context, portrait)
        }
    }

    private fun updateDrivingState(context: Context) {
        // Start is disabled while the detector service runs.
        binding.start.isEnabled = !AppContainer.instance.manager.isRunning()
    }

    private fun updateFinesState(context: Context) {
        // The fines container shows only in Russia.
        getFinesContainer(context).visibility =
            if (CountryUtils.isRussia(context)) View.VISIBLE else View.GONE
    }

    private fun updateLocationState() {
        checkLocationProviders()
    }

    private fun updateMainScreen() {
        // Base status first, then statistics for the current context.
        updateBasesStatus()
        updateStatistics(baseContext)
    }

    private fun updateSettingsState(context: Context) {
        binding.settings.visibility = View.VISIBLE
    }

    /** Referral push without a sale: the referral status screen opens. */
    private fun handleNoSaleReferral(context: Context) {
        // Opens referral status with the push origin.
        startActivity(Intent(this, ReferralStatusActivity::class.java).putExtra("from", "Пуш"))
    }

    /** The review sheet of the sticker: rating goes to the view model, close hides the sheet. */
    @Composable
    private fun renderSheet(activity: MainActivity, from: String) {
        ReviewSheet(
            activity.viewModel.rate,
            SendValue(activity, from),
            HideReviewSheet(activity),
            ReviewSheetDismissAction(activity, from)
        )
    }

    /** Source of the last review-sheet action, for the rating event. */
    fun setFromSource(from: String) {
        source = from
    }

    companion object {

        /**
         * Ten slots in three groups for the certificate field.
         */
        const val TDP_MASK = "[__] [__] [______]"

        fun setPendingInterstitialAd(activity: MainActivity, ad: InterstitialAd?) {
            // Lets other classes hand an ad to an activity instance.
            activity.interstitialAd = ad
        }

        fun setInterstitialAd(activity: MainActivity, ad: InterstitialAd?) {
            activity.baseUpdateInterstitialAd = ad
        }

        /** After the base-update ad closes, the next one is loaded. */
        fun onBaseUpdateAdClosed(activity: MainActivity) {
            activity.loadBaseUpdateInterstitialAd()
        }

        fun onReferralCardHandled(activity: MainActivity, context: Context) {
            activity.binding.referral.visibility = View.GONE
            // Hides the card, then reloads referral status.
            activity.updateReferralStatus()
        }

        fun refreshMain(activity: MainActivity) {
            // Posts refreshUi to the UI thread, so it can be called from any thread.
            activity.runOnUiThread { activity.refreshUi() }
        }

        private fun isUpdateNeeded(settings: Settings2): Boolean {
            // Example: the last request 3 days ago gives standardDays 3 < 7, so false is returned
            // and logged.
            val duration = Duration(settings.lastUpdateRequest(), DateTime.now().millis)
            // A short gap since the last request returns false before Remote Config is read. The
            // log reports standardDays as days.
            if (duration.standardDays < 7) {
                Logger2.info("Main/Update", "start false because of time from last request: "+ duration.standardDays +" days")
                return false
            }

            val lastStableVersion = GoogleProxy.getInstance().getLongValue("last_stable_version")
            // the "21" prefix of the version code is left out of the comparison
            val currentVersion = if ("2136623".startsWith("21")) "2136623".removePrefix("21") else "2136623"
            // True only when the remote stable version is strictly greater than the current
            // number.
            if (currentVersion.toLong() < lastStableVersion) {
                return true
            }
            return false
        }

        fun formatRideTime(context: Context, rideTime: Duration): String {
            val result: String;

            // The largest nonzero unit decides: hours with leftover minutes, minutes with leftover
            // seconds, else seconds; Locale.ENGLISH keeps Western digits.
            if (rideTime.standardHours > 0) {
                // Whole standardHours units are removed to leave the remainder. For example, standardHours = 2 and standardMinutes
                // = 135 gives 135 - 120 = 15.
                val minutes = rideTime.standardMinutes - rideTime.standardHours * 60
                // Whole hours use the hours-only format; 120 minutes gives 2.
                result = if (minutes == 0L) {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.stat_time_hours),
                        rideTime.standardHours
                    )
                } else {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.stat_time_hours_and_minutes),
                        rideTime.standardHours,
                        minutes
                    )
                }
            } else if (rideTime.standardMinutes > 0) {
                // Same scheme one level down. For example, standardMinutes = 3 and standardSeconds = 200 gives 200 - 180 =
                // 20.
                val seconds = rideTime.standardSeconds - rideTime.standardMinutes * 60
                // Whole minutes use the minutes-only format; 180 seconds gives 3.
                result = if (seconds == 0L) {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.stat_time_minutes),
                        rideTime.standardMinutes
                    )
                } else {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.stat_time_minutes_and_seconds),
                        rideTime.standardMinutes,
                        seconds
                    )
                }
            } else {
                // Reached when both standardHours and standardMinutes are 0, so a zero duration is also formatted here.
                result = String.format(
                    Locale.ENGLISH,
                    context.getString(R.string.stat_time_seconds),
                    rideTime.standardSeconds
                )
            }

            return result
        }
    }
}
