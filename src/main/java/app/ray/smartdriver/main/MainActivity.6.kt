package app.ray.smartdriver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.core.ActivityContract
import app.core.AdsConfig
import app.core.AppContainer
import app.core.FinesPremiumBinding
import app.core.KeyboardPopup
import app.core.Logger2
import app.core.MainActivityBinding
import app.core.OverlayPermission
import app.core.ScreenHeightStats
import app.core.Settings2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.settings.logic.FirstScreenFunction
import app.ray.smartdriver.ui.INotificationService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import kotlinx.coroutines.launch
import ray.radardetector.R

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {
    private lateinit var binding: MainActivityBinding
    private lateinit var keyboard: KeyboardPopup

    private var appUpdateManager: AppUpdateManager? = null
    private var installStateListener: InstallStateUpdatedListener? = null

    private var quickLaunch: String? = null

    private var bannerVisibility = View.GONE
    private var bannerLoadStarted = false

    private var interstitialAd: InterstitialAd? = null
    private var nextInterstitialAd: InterstitialAd? = null

    private var broadcastReceiver: BroadcastReceiver? = null
    private var overlayPermissionDialog: AlertDialog? = null

    private val lock = Any()
    private var countDownTimer: CountDownTimer? = null

    private lateinit var bindingFines: FinesPremiumBinding
    private var finesInputFocused: Boolean = false

    private var fromQuickStart = false
    private var resumed = false
    private var permissionsRequested = false
    private var firstResume = true

    fun getFinesSheetBehavior(): BottomSheetBehavior<ConstraintLayout> =
        BottomSheetBehavior.from(bindingFines.finesBottomLayout)

    fun handleQuickStart(): Boolean {
        Logger2.info("Main", "quickStart")
        // Returns true when quick start is refused. Returns false only after the ride activity has
        // been started.
        if (!canQuickStart()) return true

        val context = baseContext
        val settings = Settings2.get(context)

        val isDvr = settings.startScreen == FirstScreenFunction.DVR.id
        val recordVideo = settings.isRecordVideo
        // When DVR recording is requested but there is no free space or no camera, the setting is
        // switched off and saved. The ride then still starts, without video.
        if (isDvr && recordVideo) {
            val hasSpace = RecorderUtils.hasSpaceToRecord(context)
            if (!hasSpace || !RecorderUtils.hasCamera()) {
                Logger2.debug("Main", "Don't record video")
                settings.edit().putBoolean("recordVideo", false).apply()
                AppContainer.notificationService.showStatus(context, INotificationService.Status.RecordStartError)
                val messageCode = R.string.start_toast_recorderCheckFailed
                Toast.makeText(this, messageCode, Toast.LENGTH_LONG).show()
            }
        }

        startRideActivity(context)
        // Both the intent extra and the field are cleared so the quick-launch request is consumed
        // only once.
        intent.putExtra("quickLaunch", "")
        quickLaunch = null

        return false
    }

    fun requestPermissionsWithAnalytics(permissions: List<String>, requestCode: Int) {
        // The permission request is logged right after it is issued, whatever the user answers.
        requestPermissions(permissions.toTypedArray(), requestCode)
        AnalyticsHelper.logPermissionRequest(applicationContext, permissions)
    }

    fun updateMainBanner(context: Context) {
        // loading is skipped only while a sticker is shown together with another overlay or when ads are off
        val bannerShouldBeHidden = (!binding.loginSticker.isGone || !binding.reviewSticker.isGone)
                && (!binding.discount.isGone
                || !binding.appUpdate.isGone
                || !AdsConfig.isAdsAllowed(context))

        // Even when loading is skipped, the visibility pass still runs, so the box ends up GONE
        // rather than keeping an old state.
        if (bannerShouldBeHidden) {
            updateMainBannerVisibility(context, CommonUtils.isPortrait(context))
            return
        }

        // The AdView is created and added only once. Without this flag, every call would add one
        // more banner to advertiseBannerBox and start one more load.
        if (!bannerLoadStarted) {
            bannerLoadStarted = true

            val adUnitId = AdsConfig.getMainBannerAdUnitId(applicationContext)

            Logger2.debug("Main/Adv", "begin load $adUnitId")

            lifecycleScope.launch {
                val banner = AdView(this@MainActivity)
                banner.adUnitId = AdsConfig.getMainBanner()
                banner.adSize = AdSize.BANNER
                binding.advertiseBannerBox.addView(banner)

                val adRequest = AdRequest.Builder().build()
                banner.loadAd(adRequest)
                Logger2.debug("Main/Adv", "end load $adUnitId")

                banner.adListener = AdsConfig.createAdListener(context, adUnitId, banner.adUnitId)
            }
        }

        updateMainBannerVisibility(context, CommonUtils.isPortrait(context))
    }

    fun formatPoints(pointsCount: Int): String {
        return try {
            // Uses the default locale's grouping separator, e.g. 1234567 becomes "1,234,567" in
            // English. If the default locale throws, English is used instead.
            String.format("%,d", pointsCount)
        } catch (e: ArithmeticException) {
            String.format(Locale.ENGLISH, "%,d", pointsCount)
        }
    }

    fun clearKeyboardCallbacks() {
        // Removes only the backspace runnable. Other work queued on keyboard.handler is left in
        // place.
        keyboard.backspaceRunnable?.let {
            keyboard.handler.removeCallbacks(it)
        }
    }

    fun updateMainBannerVisibility(context: Context, portrait: Boolean) {
        // This hides the banner when any single overlay or sticker is visible, which is stricter
        // than the load check in updateMainBanner.
        val bannerShouldBeHidden = !binding.loginSticker.isGone
                || !binding.reviewSticker.isGone
                || !binding.discount.isGone
                || !binding.appUpdate.isGone
                || !AdsConfig.isAdsAllowed(context)

        if (bannerShouldBeHidden) {
            binding.advertiseBannerBox.visibility = View.GONE
            Logger2.info("Main/Adv", "main banner hide and pause")
            return
        }

        try {
            binding.advertiseBannerBox.apply {
                visibility = when (portrait) {
                    true -> {
                        val stateOne = statsBottomSheet.state
                        val stateTwo = getFinesSheetBehavior().state
                        // In portrait the banner is shown only when both the stats sheet and the
                        // fines sheet are collapsed or hidden. Any other state, such as dragging
                        // or settling, hides it.
                        if ((stateOne == BottomSheetBehavior.STATE_COLLAPSED || stateOne == BottomSheetBehavior.STATE_HIDDEN)
                            && (stateTwo == BottomSheetBehavior.STATE_COLLAPSED || stateTwo == BottomSheetBehavior.STATE_HIDDEN)
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    false -> {
                        // In landscape the same rule is checked against the right sheet and the
                        // main sheet instead.
                        val stateOne = rightSheetBehavior.state
                        val stateTwo = sheetBehavior.state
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
            Logger2.warn("Main", "hide main banner if can't determine sheets state", e)
            binding.advertiseBannerBox.visibility = View.GONE
        }
        Logger2.info("Main/Adv", "main banner visible ${binding.advertiseBannerBox.isVisible}")
    }

    fun getFinesContainer(context: Context): ConstraintLayout =
        if (CommonUtils.isPortrait(context)) bindingFines.finesBottomLayout else bindingFines.finesRight

    fun focusFinesSearch() {
        bindingFines.regionIdInput.requestFocus()
        finesInputFocused = true
    }

    fun setupFinesSheet(context: Context): BottomSheetBehavior<ConstraintLayout> {
        val sheet = getFinesSheetBehavior()
        sheet.apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger2.info("Main/Fine", "newState = $newState")

                    // Collapsing or hiding the sheet ends the ride-stat view. The closing event is
                    // logged only if the stat was open and the start button was enabled.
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

                    // Every state except EXPANDED, including dragging and settling, hides the
                    // keyboard and re-enables the account, settings and start buttons.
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
                    // Runs on every state change, so the banner layout follows each sheet
                    // transition.
                    updateBannerLayout(context, true)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Below 0.1 the sheet shows the tip row; at 0.1 and above it shows the main
                    // premium group. The background stays visible either way.
                    if (slideOffset < 0.1) {
                        bindingFines.apply {
                            // Fades the tip background in the last tenth of the slide: offset 0.1
                            // gives alpha 0, 0.05 gives 0.5 and 0 gives 1.0.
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
            // The initial state is set after the callback is registered. When ride stats should
            // open, the views are set here directly to the same state that onSlide uses above 0.1.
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
        // The alternative wording is used when a billing promo is available or a non-blank
        // referral code exists.
        val showAlternativeText = AppContainer.billing.isPromoAvailable()
                || AppContainer.referral.promoCode().isNotBlank()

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
        val isUserCanAccept = referrall.isAvailable(viewModel.referralPromisesCount())
        // A screen counts as tall from 700dp of height, so a 699dp screen never shows the referral
        // block.
        val isTallScreen = context.resources.configuration.screenHeightDp >= 700
        val showReferrall = isUserCanAccept && isTallScreen
        binding.referral.visibility = if (showReferrall) View.VISIBLE else View.GONE
        // The stat is logged whenever the user can accept a referral, including when a short
        // screen keeps the block hidden.
        if (isUserCanAccept) {
            ScreenHeightStats.logTallScreen(
                isVisible = binding.referral.visibility == View.VISIBLE,
                allReferralPromesisCount = viewModel.referralPromisesCount(),
                screenHeight = context.resources.configuration.screenHeightDp
            )
        }
    }

    fun showOverlayPermissionDialog(requestCode: Int) {
        val granted = OverlayPermission.isGranted()
        // Below API 23 there is no overlay permission screen to open. The attempt is logged as an
        // error and no dialog is shown.
        if (!granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val exception = Exception("Просим разрешения на наложение в версии до 6.0")
            Logger2.error("Main", exception)
            return
        }
        val dialog = overlayPermissionDialog
        // A new dialog is built only when none is currently showing, so repeated calls never stack
        // dialogs.
        if (dialog == null || !dialog.isShowing) {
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
            AnalyticsHelper.logOverlayRequest(wasAlreadyEnabled = granted)
        }
    }
}
