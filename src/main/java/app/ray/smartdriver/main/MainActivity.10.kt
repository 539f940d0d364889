package app.ray.smartdriver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.general.FeatureHelper
import app.ray.smartdriver.general.LocaleHelper
import app.ray.smartdriver.licensing.ui.RenewDialog
import app.ray.smartdriver.main.viewmodel.MainViewModel
import app.ray.smartdriver.tracking.LocationTracker
import app.ray.smartdriver.ui.theme.AppTheme
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import core.AccountFlags
import app.core.ActivationNotifier
import core.ActivationPrefs
import app.core.ActivationSettings
import core.ActivityCheck
import app.core.AdsConfig
import app.core.Settings2
import core.AppContainer
import app.core.DeviceInfo
import app.core.FinesKeyboardBinding
import app.core.FinesPremiumBinding
import app.core.KeyboardPopup
import app.core.Logger2
import app.core.MainActivityBinding
import core.ReceiverHolder
import core.ReferralDialog
import core.SharedPrefsHolder
import core.StartupHelper
import app.core.StatisticsBinding
import app.core.SupportDialogs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R

class MainActivity : BaseActivity(), ReceiverHolder, View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {
    private val viewModel: MainViewModel by viewModels()
    private lateinit var binding: MainActivityBinding
    private lateinit var bindingStatistics: StatisticsBinding
    private lateinit var bindingFines: FinesPremiumBinding
    private lateinit var finesKeyboardBinding: FinesKeyboardBinding

    private var keyboard: KeyboardPopup? = null
    private var carNumberProblem = false
    private var carNumberLength = 0

    private var appUpdateManager: AppUpdateManager? = null
    private var installStateListener: InstallStateUpdatedListener? = null

    private var quickLaunch: String? = null
    private var quickStop = false
    private val lock = Any()
    private var timer: CountDownTimer? = null
    private var timerRunning = false
    private var initialized = false
    private var isActive = true
    private var adLoading = false
    private var receiver2: BroadcastReceiver? = null
    private var adRequested = false
    private var interstitialAd: InterstitialAd? = null
    private var secondInterstitialAd: InterstitialAd? = null
    private val screenTag: String
    private var receiver: BroadcastReceiver? = null
    private var receiverRegistered = false
    private var updateDialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        DetectorApplication.onActivityCreate()

        super.onCreate(savedInstanceState)
        viewModel.countLaunch()

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindingStatistics = binding.statistics2
        bindingFines = binding.fines2
        finesKeyboardBinding = binding.documentsKeyboard2

        // baseContext is captured by many listeners below; it is the activity's base context, not
        // the activity itself.
        val context = baseContext

        binding.referralCompose.apply {
            // Compositions are disposed when the view tree lifecycle is destroyed, not when the
            // view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    ReferralContent(activity = this@MainActivity, context = context)
                }
            }
        }

        binding.loginCompose.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    LoginContent(activity = this@MainActivity)
                }
            }
        }

        binding.stickerCompose.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    renderSheet(
                        activity = this@MainActivity,
                        "Стикер на главной"
                    )
                }
            }
        }

        // This block runs again on every billing status emission, while the lifecycle scope is
        // alive.
        AppContainer.billing.status.onEach { status ->
            updateBannerLayout(showBanner = AppContainer.billing.isBannerEnabled(status))
            hideAdSubscriptionLayout(context)
            // The interstitial is shown only when both the status and needCheckForUpdates allow
            // it.
            if (AdsConfig.needShowInterstitial(context, status)) {
                if (needCheckForUpdates(context)) {
                    showInterstitialAd()
                }
            }
            if (viewModel.needShowRenewDialog(context, status)) {
                RenewDialog()
                    .show(supportFragmentManager, "RenewDialog")
            }

            // Codes from 2100000 to 2200000 inclusive are shifted down, e.g. 2136590 becomes 36590
            // and 2200000 becomes 100000; codes outside that range are compared unchanged.
            var oldVersionCode = ActivityCheck(Logger2.instance()).versionCode(context)
            val first = 2100000
            val last = first + 100000
            if (oldVersionCode in first..last) {
                oldVersionCode -= 2100000
            }
            val components = Settings2.get(context)
            // The range excludes 36591 and negative codes.
            if (oldVersionCode in 0..<36591 && components.needAccountUpdate()) {
                // Login is demanded only when accounts are enabled, the user is logged out and a
                // purchase exists; otherwise the flag is reset to false.
                val needLogin = AppContainer.account.isEnabled &&
                        !AppContainer.account.isLoggedIn() &&
                        AppContainer.billing.hasPurchase()
                if (needLogin) {
                    Logger2.warn("Main", "Set need login to save purchase")
                    AccountFlags.setNeedLogin(context, true)
                    AnalyticsHelper.updateOldPurchases()
                } else {
                    AccountFlags.setNeedLogin(context, false)
                }
                // apply() writes asynchronously, so a read right after it in another process may
                // still see the old value.
                components.edit().putBoolean("accountUpdate", false).apply()
            }
        }.launchIn(this.lifecycleScope)

        LocationTracker.getRideDuration().observe(this) {
            updateBannerLayout(rideActive = it)
        }
        binding.update.setOnClickListener { onUpdateClick(it) }
        binding.buyUpdate.setOnClickListener { onUpdateBuyClick(it) }
        binding.start.setOnClickListener { onStart(it) }
        binding.settings.setOnClickListener { onSettingsClick(context, it) }
        binding.account.setOnClickListener { onAccountClick(context, it) }
        binding.loginSticker.setOnClickListener { onLoginSticker(context, it) }
        binding.reviewSticker.setOnClickListener { onReviewStart(it) }
        binding.discount.setOnClickListener { onDiscountClick(context, it) }

        try {
            // Throws SettingNotFoundException when the system has no font scale value; the stored
            // scale then keeps its previous value.
            val scale = Settings.System.getFloat(context.contentResolver, Settings.System.FONT_SCALE)
            SharedPrefsHolder.get(context).edit().putFloat("fontScale", scale).apply()
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }

        clearOldLogFiles(context)
        this.lifecycleScope.launch {
            // Runs in a coroutine, so the overlay-permission check and its notification happen
            // after onCreate returns, not inline.
            if (AppContainer.service.isRunning && !Settings.canDrawOverlays(context)) {
                ActivationNotifier.notifyNoActivationPermission(context)
            }
        }
        StartupHelper.onMainCreated(context)

        quickLaunch = intent.getStringExtra("quickLaunch")
        quickStop = intent.getBooleanExtra("quickStop", false)
        val activationPushManagerFrom = intent.getStringExtra("ActivationPushManagerFrom")
        // The extra is removed so a recreated activity, which gets the same intent back, does not
        // save or log the push origin twice.
        if (!activationPushManagerFrom.isNullOrBlank()) {
            intent.removeExtra("ActivationPushManagerFrom")
            val sp = ActivationPrefs.get(context)
            ActivationSettings.saveFrom(sp, activationPushManagerFrom)
            AnalyticsHelper.logActivationPushOpen(
                context,
                activationPushManagerFrom,
                ActivationSettings.isEnabled(sp),
                ActivationSettings.getDistance(sp)
            )
            // This only logs; the push is still handled and the detector may still be started
            // below.
            if (AppContainer.service.isRunning) {
                Logger2.error(
                    "Main",
                    Exception("Open from activation push and service is already running")
                )
            }

            val start = intent.getBooleanExtra("start", false)
            if (start) {
                // The flag is cleared on the retained intent so recreating the activity does not
                // start the detector again.
                intent.putExtra("start", false)
                startDetector(true)
            }
        }

        AnalyticsHelper.logMainOpen(context)

        if (DeviceInfo.isHeadUnit()) {
            SharedPrefsHolder.get(context)
                .edit().putBoolean("headUnit", true).apply()
        }

        // Registered only on API 33+, where RECEIVER_NOT_EXPORTED exists, so only this app's own
        // broadcasts arrive; receiver2 stays null on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val supportReceiver = object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent
                ) {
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
        initialized = true
        isActive = false

        // An early return here skips the update check, the referral dialog, the fines setup and
        // every statistics, promo and fines click listener set below.
        val waitNewIntent = handleIntent(context = context, intent = intent)
        if (waitNewIntent) {
            Logger2.info("Main", "onNewIntent, onCreate")
            return
        }

        // The update button starts hidden; the check below is the only place here that can change
        // that.
        binding.appUpdate.isGone = true
        if (AppContainer.referral.needShowReferralDialog(viewModel.launchCount())) {
            ReferralDialog()
                .show(supportFragmentManager, "ReferralDialog")
        }

        val utils = Settings2.get(context)
        // On a first launch without quick launch, the what's-new flag is set and the update check
        // below is skipped entirely.
        if (!utils.isWhatsNewShown() && ActivityCheck(Logger2.instance()).isFirstLaunch(context) && quickLaunch.isNullOrBlank()) {
            utils.edit().putBoolean(Settings2.whatsNewShownKey(), true).apply()
        } else {
            // Later launches also mark what's new as shown, without opening any dialog here.
            if (!utils.isWhatsNewShown() && !ActivityCheck(Logger2.instance()).isFirstLaunch(context)) {
                utils.edit().putBoolean(Settings2.whatsNewShownKey(), true).apply()
            }

            // No update check is made while a WhatIsNewDialog fragment is attached.
            if (supportFragmentManager.findFragmentByTag("WhatIsNewDialog") == null) {
                // Log each of these install states only once
                var downloadingLogged = false
                // Both flags are captured by the listener closure, so each registration logs each
                // state at most once.
                var installingLogged = false
                appUpdateManager = AppUpdateManagerFactory.create(context)

                binding.appUpdate.setOnClickListener { onAppUpdateClick(it) }
                binding.appUpdateText.text = context.getString(R.string.update_app_button)

                appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                    val installStatus = appUpdateInfo.installStatus()
                    val updateAvailability = appUpdateInfo.updateAvailability()
                    val updateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)

                    Logger2.info(
                        "Main/Update",
                        "availability = $updateAvailability, allowed = ${updateAllowed}, status = $installStatus",
                    )

                    // 注册一个更新状态的监听器
                    if (!AppContainer.service.isRunning) {
                        installStateListener = InstallStateUpdatedListener { installState ->
                            when (installState.installStatus()) {
                                // The when has no else branch: all other statuses are logged and
                                // passed on every time.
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

                            if (AppContainer.service.isRunning) {
                                return@InstallStateUpdatedListener
                            }

                            onUpdateStatus(
                                context = context,
                                installStatus = installState.installStatus(),
                                availableVersionCode = appUpdateInfo.availableVersionCode()
                            )
                        }
                        // 注册一下前面这个监听器
                        appUpdateManager?.registerListener(installStateListener!!)

                        Logger2.info("Main/Update", "registered")

                        // A null ride value counts as no ride, so a downloaded update installs
                        // only when a ride is not known to be active.
                        if (InstallStatus.DOWNLOADED == installStatus && LocationTracker.getRideDuration().value != true) {
                            // 更新已经下载好了，调用 completeUpdate() 方法安装之
                            appUpdateManager?.completeUpdate()

                            Logger2.info("Main/Update", "auto install")
                        } else if (UpdateAvailability.UPDATE_AVAILABLE == updateAvailability && updateAllowed &&
                            shouldCheckUpdate(utils)) {
                            // The result comes back to onActivityResult with request code 109.
                            appUpdateManager?.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                this,
                                109
                            )

                            // 记录下这个流程发生的时间
                            Settings2.get(context)
                                .edit().putLong("appUpdateRequest", DateTime.now().millis).apply()
                            Logger2.info("Main/Update", "start, set new date")

                            AnalyticsHelper.logUpdateStart(
                                installStatus,
                                ActivityCheck(Logger2.instance()).versionName(context) ?: "",
                                appUpdateInfo.availableVersionCode()
                            )

                        } else {
                            onUpdateStatus(
                                context = context,
                                installStatus = installStatus,
                                availableVersionCode = appUpdateInfo.availableVersionCode()
                            )
                        }
                    }
                }

                Logger2.info("Main/Update", "init")
            }

            if (quickLaunch.isNullOrBlank() && utils.rideCount() > 0) {
                FirebaseAnalytics.getInstance(context).logEvent("main_open_have_ride", null)
            }
        }

        val now = DateTime.now().millis
        // The offer needs all of: Russian locale, b() of the span from install to now at least 4,
        // no dismissal time stored, the ad-free banner allowed, and no premium.
        viewModel.setShowFinesOffer(
            LocaleHelper.isRussian(context) && Duration(
                utils.installTime(),
                now
            ).b() >= 4 && (utils.finesPremiumOfferEnd() == 0L || utils.finesPremiumOfferEnd() < now) &&
                    utils.finesOfferDismissTime() == 0L && FeatureHelper.needShowAdFreeForBanner(
                context,
                false
            ) && !AppContainer.billing.hasPremium()
        )
        if (viewModel.isShowFinesOffer()) {
            if (FeatureHelper.isFinesAvailable(context)) {
                // The end time is written only while it is zero, so a running offer keeps its
                // first end time.
                if (utils.finesPremiumOfferEnd() == 0L) {
                    utils.edit().putLong("finesPremiumOfferEnd", DateTime(now).r0(1).millis).apply()
                    viewModel.setFinesOfferStarted(true)
                }
            } else {
                // With the offer on but fines unavailable, the fines container is hidden while the
                // offer views are still set up.
                getFinesContainer(context).isGone = true
            }
            initFinesOfferViews()
        } else {
            getFinesContainer(context).isGone = true
        }

        // The keyboard starts hidden whatever branch follows.
        binding.keyboardLayout.isGone = true
        if (FeatureHelper.isFinesAvailable(context)) {
            initFinesViews(context = context)
            if (viewModel.isShowFinesOffer()) {
                initFinesOffer(context = context)
            }
        } else {
            initNoFinesViews(context = context)
            if (viewModel.isShowFinesOffer()) {
                initNoFinesOffer(context = context)
            }
        }

        // On glass devices the missed-cameras and background-disabled rows are hidden.
        val hideMobileOptions = DeviceInfo.isGlass(context)
        bindingStatistics.missedCameras.isGone = hideMobileOptions
        bindingStatistics.backgroundDisabled.isGone = hideMobileOptions

        // Returning true makes touches that no child handles stop at the stats layout instead of
        // reaching views underneath.
        getStatsLayout(context).setOnTouchListener { _, _ -> true }

        bindingStatistics.economy.setOnClickListener { v -> onEconomyClick(context, v) }
        bindingStatistics.missedCamerasButton.setOnClickListener { v -> onMissedButtonClick(v) }
        bindingStatistics.review.setOnClickListener { v -> onReviewClick(v) }
        bindingStatistics.finesButton.setOnClickListener { v -> onFinesClick(context, v) }
        bindingStatistics.referralButton.setOnClickListener { v -> onReferralClick(v) }
        bindingStatistics.reviewRatingBar.setOnRatingBarChangeListener { bar, rating, fromUser -> onRate(context, bar, rating, fromUser) }
        bindingStatistics.reviewButton.setOnClickListener { v -> onReviewClose(context, v) }

        binding.promo.openButton.setOnClickListener { v -> onPromoOpen(v) }
        binding.promo.closeButton.setOnClickListener { onPromoClose(context, it) }

        binding.referral.setOnClickListener { onReferralStart(it) }

        binding.fines.setOnClickListener { v -> onFinesStart(v) }
    }
}
