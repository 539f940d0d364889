package app.ray.smartdriver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.main.viewmodel.MainViewModel
import app.ray.smartdriver.tracking.gui.RideActivity
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.firebase.analytics.FirebaseAnalytics
import app.core.ActivityContract
import app.core.AdsConfig
import core.AppContainer
import app.core.Settings2
import app.core.FinesPremiumBinding
import app.core.KeyboardPopup
import app.core.Logger2
import app.core.MainActivityBinding
import core.MiuiInfo
import eu.okatrych.rightsheet.RightSheetBehavior
import org.joda.time.Duration
import ray.radardetector.R

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {

    private val lock = Any()

    private lateinit var binding: MainActivityBinding
    private lateinit var bindingFines: FinesPremiumBinding
    private var actionBar: AlertDialog? = null
    private lateinit var keyboard: KeyboardPopup

    private var usingLocalBroadcastManager = false
    private var quickStart = false
    private var quickLaunch: String? = null

    private var countDownTimer: CountDownTimer? = null
    private var carNumberLength = 0
    private var carNumberProblem = false

    private var interstitialAd: InterstitialAd? = null
    val viewModel: MainViewModel by viewModels()

    private var bannerVisibility = View.GONE
    private var adsEnabled = false

    private var appUpdateManager: AppUpdateManager? = null

    private val screenName: String

    private lateinit var receiver: BroadcastReceiver

    override fun getAnalyticsScreenName(): String? {
        return screenName
    }

    fun applyKeyboardMode(pos: Int) {
        setCarIcon(R.drawable.ic_motorbike)
        // Positions above 3 take letters only. Positions 0 to 3 take digits only.
        if (pos > 3) showKeyboard() else hideKeyboard()
    }

    fun showKeyboard() {
        keyboard.enableLetterKeys(applicationContext)
        keyboard.disableDigitKeys(applicationContext)
    }

    fun hideKeyboard() {
        keyboard.disableLetterKeys(applicationContext)
        keyboard.enableDigitKeys(applicationContext)
    }

    /** Correct length of old or new car number */
    fun isCarNumberValid(carNumberStr: String): Boolean {
        if (carNumberStr.isEmpty()) {
            return false
        }
        // A number one character shorter than carNumberLength passes only when its first two
        // characters are not digits. With carNumberLength 9, an 8-character value starting with
        // two letters passes, while a 9-character value passes on length alone.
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
        carNumberProblem = false
        setLabelColor(color, bindingFines.tvRegNumber)
        // INVISIBLE rather than GONE keeps the error row's space, so the layout does not shift.
        bindingFines.carMistakeLayout.visibility = View.INVISIBLE
    }

    fun showCarNumberError(errorStr: String) {
        carNumberProblem = true
        setLabelColor(1, bindingFines.tvRegNumber)
        bindingFines.tvCarNumberProblem.text = errorStr
        bindingFines.carMistakeLayout.visibility = View.VISIBLE
        setLabelColor(1, bindingFines.tvCarNumberProblem)
    }

    fun hideHintLayout() {
        // This guard keeps the exit animation from replaying when the layout is already invisible.
        if (bindingFines.hintLayout.visibility != View.INVISIBLE) {
            bindingFines.hintLayout.startAnimation(
                AnimationUtils.loadAnimation(applicationContext, R.anim.alpha_animation_exit)
            )
            bindingFines.hintLayout.visibility = View.INVISIBLE
        }
    }

    fun showOppoBackgroundDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.start_dialog_oppoBackgroundTitle)
        builder.setMessage(R.string.start_dialog_oppoBackgroundMessage)
        builder.setPositiveButton(R.string.start_dialog_oppoBackgroundPositive) { dialog, which -> onOpenSettingsClick(this@MainActivity, dialog, which) }
        builder.show()
        AnalyticsHelper.oppoBackgroundDialogShown()
    }

    fun showXiaomiBackgroundDialog() {
        val context = baseContext
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.start_dialog_xiaomiBackgroundTitle)
        builder.setMessage(
            if (MiuiInfo.getVersion() >= 9) {
                context.getString(R.string.start_dialog_xiaomiBackgroundMessageMiui9AndHigher)
            } else {
                context.getString(
                    R.string.start_dialog_xiaomiBackgroundMessage,
                    context.getString(ru.lorvimex.tds.sdk.R.string.app_name)
                )
            }
        )
        builder.setPositiveButton(R.string.start_dialog_xiaomiBackgroundPositive) { dialog, which ->
            onXiaomiDialogClick(
                context,
                this@MainActivity, dialog, which
            )
        }
        builder.show()
        AnalyticsHelper.xiaomiBackgroundDialogShown()
    }

    fun buildAfterRideTexts(context: Context, report: RideReport, ss: StatisticsPrefs, delta: Duration): Pair<String, String> {
        // The first-ride variants are used when the stored launch counter is exactly 1.
        val isFirstRadarRace = ss.launch == 1L

        var title = ""
        var message = ""

        if (report.haveRide) {
            val isFinesZero = report.fines.isZero
            val isEconomyZero = report.economy.isZero

            // The title and message follow the same branch structure, so a change to one chain has
            // to be mirrored in the other.
            title = if (isFinesZero && isEconomyZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_titleFirstRide)
                } else {
                    getString(R.string.afterRide_title)
                }
            } else if (isFinesZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_titleEconomyFirstRide)
                } else if (report.economy.count == ss.economyCounter) {
                    getString(R.string.afterRide_titleEconomyFirst)
                } else {
                    getString(R.string.afterRide_titleEconomy)
                }
            } else if (!isFinesZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_titleFinesFirstRide)
                } else if (report.fines.count == ss.finesCounter) {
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
                } else if (report.economy.count == ss.economyCounter) {
                    getString(R.string.afterRide_subtitleEconomyFirst)
                } else {
                    getString(R.string.afterRide_subtitleEconomy)
                }
            } else if (!isFinesZero) {
                if (isFirstRadarRace) {
                    getString(R.string.afterRide_subtitleFinesFirstRide)
                } else if (report.fines.count == ss.finesCounter) {
                    getString(R.string.afterRide_subtitleFinesFirst)
                } else {
                    getString(R.string.afterRide_subtitleFines)
                }
            } else {
                ""
            }

        } else {
            if (isFirstRadarRace) {
                title = getString(R.string.afterRide_titleNoRideFirst)
                message = getString(R.string.afterRide_subtitleNoRideFirst)
            } else {
                // Whole minutes are shown from one minute up, and seconds below that, each
                // truncated. For example, 90 s gives "1" with the minutes plural, and 45 s gives
                // "45" with the seconds plural.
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
        binding.promoBlock.visibility = View.VISIBLE
        AnalyticsHelper.promoShown(
            AppContainer.billing.isPremium(),
            !AppContainer.referral.getCode().isNullOrBlank()
        )
        // Sheets are collapsed so they do not cover the promo block that was just shown.
        collapseSheets(context)
    }

    fun startRideActivity(context: Context) {
        // The ride start is recorded before the activity launches. quickLaunch may be null.
        AppContainer.rideStatistics.onRideStart(context)
        val intent = Intent(this, RideActivity::class.java)
        intent.putExtra("start", true)
        intent.putExtra("quickLaunch", quickLaunch)
        startActivity(intent)
    }

    fun setupRightSheet(context: Context) {
        val bs = sheetBehavior
        bs.f0(object : RightSheetBehavior.e {
            override fun a(rightSheet: View, slideOffset: Float) {
            }

            override fun b(rightSheet: View, newState: Int) {
                Logger2.debug("Main/Fine", "newState = $newState")
                // States 4 and 5 both clear isDialogShown and the last ride report. The closed
                // event is logged only if the dialog was shown and the start button is enabled.
                if (newState == 4 || newState == 5) {
                    if (viewModel.isDialogShown) {
                        if (binding.start.isEnabled) {
                            FirebaseAnalytics.getInstance(context).logEvent("main_ride_stat_closed", null)
                        }
                    }
                    viewModel.isDialogShown = false
                    viewModel.setLastRideReport(null)
                } else {
                    prepareFinesSheet(this@MainActivity, context)
                    bindingFines.warningPromo.visibility = View.GONE
                    bindingFines.cardHint.visibility = View.VISIBLE
                    bindingFines.fines.setBackgroundResource(R.drawable.stat_background)
                }
                // Only state 3 calls onFinesSheetExpanded. Every other state hides the documents
                // keyboard.
                if (newState == 3) {
                    onFinesSheetExpanded(this@MainActivity)
                } else {
                    binding.documentsKeyboard.visibility = View.GONE
                }
                // State 4 overrides the card visibility and background set on entry so the premium
                // tip shows.
                if (newState == 4) {
                    bindingFines.warningPromo.visibility = View.VISIBLE
                    bindingFines.cardHint.visibility = View.GONE
                    bindingFines.fines.setBackgroundResource(R.drawable.fines_premium_tip_background)
                }
                // Runs after every state change, whichever branches above ran.
                updateBannerLayout(this@MainActivity, context, false)
            }
        })
        // Starts at 3 when the referral dialog is shown, hiding the promo and title beforehand.
        // Otherwise it starts at 4.
        bs.C0(
            if (viewModel.isReferralDialogShown) {
                bindingFines.warningPromo.visibility = View.INVISIBLE
                bindingFines.cardTitle.visibility = View.INVISIBLE
                bindingFines.cardHint.visibility = View.VISIBLE
                bindingFines.fines.visibility = View.VISIBLE
                3
            } else {
                4
            }
        )
    }

    fun onGrantedStart(quickStart: Boolean) {
        Logger2.debug("Main", "grantedStart, quick start = $quickStart")
        val context: Context = baseContext
        // The overlay check comes first. When background mode is on and the permission is missing,
        // neither the quick start nor the interstitial runs until onActivityResult calls back
        // here.
        if (CommonUtils.isBackgroundModeOn(context, Settings2.get(context))
            && !CommonUtils.hasOverlayPermission(context)
        ) {
            showOverlayPermissionDialog(104)
        } else if (quickStart) {
            handleQuickStart()
        } else {
            showInterstitialAd()
        }
        // Loading runs whichever branch was taken above, so an ad is ready for a later start.
        if (AdsConfig.isAdsAllowed(context)) {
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

    /**
     * Request code 104 must match the one passed to showOverlayPermissionDialog in onGrantedStart,
     * and 108 the one its result comes back with. Every request code also reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 104) {
            Logger2.debug("Main", "System alert request result $resultCode")
            if (CommonUtils.hasOverlayPermission(this)) {
                actionBar?.dismiss()
                // Re-enters the start flow with the stored quickStart flag once the overlay
                // permission is granted, so the start goes on without a second tap.
                onGrantedStart(quickStart)
            }
        }
        if (requestCode == 108) {
            val userConfigure = data?.extras?.getString("user_configure")
            if (userConfigure != null) {
                // Only the exact value "no_restrict" counts as fixed. Any other returned value
                // stores false, and a missing extra leaves the stored preference unchanged.
                val fixed = userConfigure == "no_restrict"
                Settings2.get(baseContext).edit().putBoolean("xiaomiBackgroundSettingsFixed", fixed).apply()
            }
            // Analytics always gets a value, with a fixed fallback label when the extra is
            // missing.
            AnalyticsHelper.xiaomiBackgroundSettingsResult(userConfigure ?: "\u041f\u0443\u0441\u0442\u043e")
            checkStartPermissions()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val isPortrait = CommonUtils.isPortrait(applicationContext)
        try {
            // Order of precedence: the documents keyboard closes first, then an open sheet, then
            // the promo, and only then the default back action.
            if (binding.documentsKeyboard.visibility == View.VISIBLE) {
                binding.documentsKeyboard.visibility = View.GONE
            } else if (if (isPortrait) finesSheetBehavior.state == 3 else sheetBehavior.q0() == 3) {
                if (isPortrait) {
                    // Posted so the scroll runs on the fines scroll view's queue after this
                    // handler returns.
                    bindingFines.finesScroll.post { scrollFinesToTop(this) }
                    finesSheetBehavior.state = 4
                } else {
                    sheetBehavior.C0(4)
                }
            } else if (binding.promoBlock.visibility == View.VISIBLE) {
                binding.promoBlock.visibility = View.GONE
                AnalyticsHelper.promoClosed("\u041d\u0430\u0437\u0430\u0434")
            } else {
                super.onBackPressed()
            }
        } catch (e: NullPointerException) {
            Logger2.error("Main", "suppress fines collapse better then crash", e)
        }
    }
}
