package app.ray.smartdriver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.ui.PremiumStatusUpdateActivity
import app.ray.smartdriver.settings.Theme
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import java.lang.ref.WeakReference
import app.core.ActivityContract
import app.core.AppContainer
import app.core.FinesKeyboardBinding
import app.core.FinesPremiumBinding
import app.core.KeyboardPopup
import app.core.Logger2
import app.core.MainActivityBinding
import app.core.PromoCampaign
import app.core.ReferralUpdateDialog
import app.core.Settings2
import app.core.SettingsProvider
import app.core.Statistics2Binding
import app.core.lg4
import app.core.r41
import ray.radardetector.R

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener,
    TextWatcher {

    private var interstitialAd: InterstitialAd? = null
    private var receiver: BroadcastReceiver? = null
    private var keyboardShown = false
    private var finesShown = false
    private lateinit var keyboard: KeyboardPopup
    private lateinit var binding: MainActivityBinding
    private lateinit var bindingStatistics: Statistics2Binding
    private lateinit var bindingFines: FinesPremiumBinding
    private lateinit var bindingFinesKeyboard: FinesKeyboardBinding
    private var appUpdateManager: AppUpdateManager? = null
    private var installStateUpdatedListener: InstallStateUpdatedListener? = null
    private var source: String? = null
    private var paused = false
    private var countDownTimer: CountDownTimer? = null
    private var adShown = false
    private var adLoading = false
    private var updateDownloaded = false
    private var localReceiver: BroadcastReceiver? = null
    private var finesOpened = false
    private var startInterstitialAd: InterstitialAd? = null
    /**
     * 8 is the value of View.GONE.
     */
    private var finesVisibility = 8
    private val lock = Any()
    private var firstStart = true
    private val screenName: String
    private val viewModel: MainViewModel by viewModels()

    fun updateReferralStatus() {
        // Both dialog paths below use this tag, so dismissing the match leaves at most one
        // ReferralUpdateDialog on screen.
        val prev = supportFragmentManager.findFragmentByTag("ReferralUpdateDialog") as ReferralUpdateDialog?
        if (prev != null) {
            prev.dismiss()
        }
        viewModel.affiliateProgramDialog({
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
                            // The enum is stored by ordinal, so reordering its constants changes
                            // how a stored value is read back.
                            putLong("saleBefore", saleBefore.ordinal.toLong())
                        }
                    }
                    .show(this@MainActivity.supportFragmentManager, "ReferralUpdateDialog")

            } catch (e: IllegalStateException) {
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
        // The activity is passed through a WeakReference, so this reference alone does not keep
        // the activity alive. The popup gets 16 letter keys and 10 digit keys.
        keyboard = with(bindingFinesKeyboard) {
            KeyboardPopup(
                WeakReference(this@MainActivity),
                arrayListOf<View>(
                    tvA, tvB, tvV, tvE, tvZ, tvK, tvL, tvM, tvN, tvO, tvP, tvC, tvT, tvY, tvX, tvCh
                ),
                arrayListOf<View>(tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv0)
            )
        }
        // FLAG_ALT_FOCUSABLE_IM on a focusable window keeps the system input method from
        // attaching, so typing goes through the custom keyboard popup rather than the soft
        // keyboard.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        bindKeyboardTouchListener()
        bindingFines.retryButton.setOnClickListener { view -> onRetryClick(this, view) }
        bindingFines.closeButton.setOnClickListener { view -> onStatisticsBannerClose(this, view) }
        bindingFinesKeyboard.next.setOnClickListener { view -> onFinesNextClick(this, view) }
        bindingFines.carNumber.addTextChangedListener(this)
        bindingFines.region.addTextChangedListener(this)
        keyboard.showErrorStyle(this.applicationContext, bindingFines.tilSts)
        keyboard.inputManager = this.applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        lg4.c(
            bindingFines.certificateID, TDP_MASK,
            object : lg4.b {
                override fun onTextChanged(
                    maskFilled: Boolean, extractedValue: String,
                    formattedValue: String,
                ) {
                    // Validation and focus forwarding run only while the certificate field has
                    // focus, so text set while it is unfocused never moves focus. Button styles
                    // refresh on every change either way.
                    if (bindingFines.certificateID.hasFocus()) {
                        validateFinesInput()
                        forwardFocus(this@MainActivity)
                    }
                    refreshButtonStyles(this@MainActivity)
                }
            }
        )
        bindingFines.region.onFocusChangeListener = this
        bindingFines.carNumber.onFocusChangeListener = this
        bindingFines.certificateID.onFocusChangeListener = this
        bindingFines.certificateID.setOnTouchListener(this)
        bindingFines.region.setOnTouchListener(this)
        bindingFines.carNumber.setOnTouchListener(this)
        bindingFinesKeyboard.actionKey.setOnTouchListener { v, event ->
            onFinesFocusTouch(this@MainActivity, v, event)
        }
        bindingFinesKeyboard.actionKey.setOnClickListener { view -> onDigitDClick(this, view) }
        bindingFinesKeyboard.next.setText(R.string.InsureFirstNext)
        updateButtonStyles()
    }

    fun updateStatisticsVisibility(context: Context) {
        bindingStatistics.run {
            rateUs.apply {
                visibility = if (viewModel.statisticsAvailable()) {
                    val rating = viewModel.rating()
                    // A zero rating hides the text and button and shows only the rating bar. After
                    // that, ratings up to 3 (e.g. 2.5) get the contact prompt and higher ones
                    // (e.g. 4) get the store prompt.
                    val zeroRating = rating == 0F
                    val lowRating = viewModel.rating() <= 3F
                    if (zeroRating) {
                        rateUsText.visibility = View.GONE
                        rateUsButton.visibility = View.GONE
                        // The bar is assigned only when its value differs, so an unchanged rating
                        // is not written again.
                        if (rateUsRating.rating != viewModel.rating()) {
                            rateUsRating.rating = viewModel.rating()
                        }
                    } else {
                        rateUsText.visibility = View.VISIBLE
                        rateUsButton.visibility = View.VISIBLE
                        rateUsButton.text = context.getString(
                            if (lowRating) R.string.write else R.string.go_to_google_play
                        )
                        rateUsText.text = context.getString(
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
        // Black uses a flat color. Every other theme uses the gradient drawable. Both widgets
        // always get the same tint.
        when (Settings2.get(context).theme) {
            Theme.Black -> {
                binding.radarBackground.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.black))
                binding.rightWidget.background.setTint(
                    r41.c(this, R.color.mainWidgetBackgroundBlack)
                )
                binding.leftWidget.background.setTint(
                    r41.c(this, R.color.mainWidgetBackgroundBlack)
                )
            }
            else -> {
                binding.radarBackground.setBackgroundResource(R.drawable.radar_gradient)
                binding.rightWidget.background.setTint(
                    r41.c(this, R.color.mainWidgetBackground)
                )
                binding.leftWidget.background.setTint(
                    r41.c(this, R.color.mainWidgetBackground)
                )
            }
        }
    }

    fun bindKeyboardTouchListener() {
        bindingFinesKeyboard.keyboardArea.setOnTouchListener { v, event ->
            onKeyboardTouch(this@MainActivity, v, event)
        }
    }

    /**
     * Stickers are chosen in priority order: login, discount, promo, review, none. Each branch
     * sets all three views, so at most one sticker is visible.
     */
    fun updateStickers(context: Context) {
        val account = AppContainer.instance.account
        if (!account.isLoggedIn() &&
            (SettingsProvider.needLogin(context) || SettingsProvider.needLoginToSavePurchase(context))
        ) {
            Logger2.debug("Main", "updateStickers: need login sticker")
            binding.run {
                loginText.text = context.getString(
                    when {
                        SettingsProvider.needLogin(context) -> R.string.main_login
                        SettingsProvider.needLoginToSavePurchase(context) -> R.string.main_login_save_purchase
                        else -> error("Unknown login sticker")
                    }
                )

                loginSticker.visibility = View.VISIBLE
                discountSticker.visibility = View.GONE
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
                discountSticker.visibility = View.VISIBLE
                loginSticker.visibility = View.GONE
                reviewSticker.visibility = View.GONE
            }
        } else if (PromoCampaign.isActive()) {
            Logger2.debug("Main", "updateStickers: promo sticker")
            binding.run {
                // The promo reuses the discount sticker view. Its text depends on whether the
                // profile is filled or the user name is non-blank.
                discountText.text =
                    if (AppContainer.instance.profile.isFilled() || !AppContainer.instance.user.name.isBlank()) {
                        "Поздравьте с 23 февраля \uD83C\uDF81"
                    } else "C 23 февраля \uD83C\uDF81"

                discountSticker.visibility = View.VISIBLE
                loginSticker.visibility = View.GONE
                reviewSticker.visibility = View.GONE
            }
        } else if (viewModel.reviewAvailable()) {
            Logger2.debug("Main", "updateStickers: review sticker")
            binding.run {
                discountSticker.visibility = View.GONE
                loginSticker.visibility = View.GONE
                reviewSticker.visibility = View.VISIBLE
            }
        } else {
            Logger2.debug("Main", "updateStickers: no stickers")
            binding.run {
                loginSticker.visibility = View.GONE
                discountSticker.visibility = View.GONE
                reviewSticker.visibility = View.GONE
            }
        }
    }

    companion object {

        /**
         * Three bracketed groups of 2, 2 and 6 slots, 10 characters in total, separated by spaces.
         */
        const val TDP_MASK = "[__] [__] [______]"
    }
}
