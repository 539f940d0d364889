/*
 * Shows a centred overlay window with a summary of a finished ride, then removes it on a tap or
 * after a timeout. show adds the view through addToWindow while holding lock. It clears the
 * pending after-ride flag, fills the stat, economy and fines views from the RideReport, logs
 * analytics and posts a delayed hide. Both show and removeFromWindow check isShown under the same
 * lock, so repeated calls do not add or remove the view twice. The binding exists only after the
 * first addToWindow, so every binding access in show comes after that call.
 */
package app.ray.smartdriver.tracking.gui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.transition.TransitionManager
import app.core.AppContainer
import app.core.BackgroundAfterRideBinding
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.main.AfterRideDialogFragment
import app.ray.smartdriver.tracking.statistics.RideReport
import ray.radardetector.R

/**
 * Окно на экране, показывающее отчет после поездки
 */
@SuppressLint("SetTextI18n")
class BackgroundAfterRide(context: Context) : FrameLayout(context) {

    /**
     * Shared by show and removeFromWindow so that the isShown check and the addView or removeView
     * call after it happen as one step.
     */
    val lock = Object()

    var _binding: BackgroundAfterRideBinding? = null

    /**
     * Throws until addToWindow has inflated the layout, so binding is not touched before the view
     * is first added.
     */
    private val binding: BackgroundAfterRideBinding
        get() = _binding!!

    /**
     * The same instance can be added and removed many times, but the layout is inflated and the
     * click listener attached only on the first add.
     */
    var inflated = false

    fun hide(c: Context) {
        Logger2.debug("BackgroundAfterRide", "hide")
        removeFromWindow(c)
    }

    fun getInflater(context: Context): LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Does not check isShown itself; callers must hold lock and check first, because adding a view
     * that is already attached fails in WindowManager.
     */
    fun addToWindow(context: Context) {
        Logger2.debug("BackgroundAfterRide", "init")
        if (!inflated) {
            inflated = true
            Logger2.debug("BackgroundAfterRide", "inflate")
            _binding = BackgroundAfterRideBinding.inflate(getInflater(context), this, true)
            // A tap anywhere on the overlay dismisses it early; the timed hide posted later by
            // show then finds the view not shown and does nothing.
            setOnClickListener {
                hide(context)
            }
        }

        // Not focusable and not touch-modal, so keys and touches outside the card still reach
        // whatever is underneath.
        val lp = WindowManager.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            CommonUtils.instance.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT
        )
        lp.gravity = Gravity.CENTER

        val wm = getWindowManager(context)
        wm.addView(this, lp)
    }

    fun getWindowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun removeFromWindow(c: Context) {
        synchronized(lock) {
            // Lets the tap dismissal and the delayed hide both call this, whichever comes first,
            // without a second removeView.
            if (!isShown) {
                return
            }
            Logger2.debug("BackgroundAfterRide", "remove")
            TransitionManager.beginDelayedTransition(this)
            val wm = getWindowManager(c)
            wm.removeView(this)
        }
    }

    fun show(c: Context, report: RideReport?) {
        Logger2.debug("BackgroundAfterRide", "show")

        synchronized(this.lock) {
            if (isShown) {
                return
            }
            TransitionManager.beginDelayedTransition(this)
            addToWindow(c)
        }
        // Cleared before the report is checked, so an empty or null report also counts as the
        // after-ride screen having been shown.
        AppContainer.instance.rideStatistics.setAfterRidePending(false)

        // With no ride data every stat and economy view is hidden and the window closes after 2
        // seconds instead of the usual 5.
        if (report == null || report.isEmpty) {
            binding.durationText.visibility = View.GONE
            binding.finesText.visibility = View.GONE

            binding.camerasText.visibility = View.GONE
            binding.distanceText.visibility = View.GONE
            binding.averageSpeedText.visibility = View.GONE

            binding.finesEconomyText.visibility = View.GONE
            binding.savedMoneyText.visibility = View.GONE
            binding.savedMoneyLabel.visibility = View.GONE
            binding.pointsValue.visibility = View.GONE
            binding.pointsLabelAnd.visibility = View.GONE
            binding.missedMoneyValue.visibility = View.GONE
            binding.missedCurrency.visibility = View.GONE

            binding.finesContainer.visibility = View.GONE

            // The runnable runs on the main thread, where window and view changes must be made.
            val mainHandler = Handler(Looper.getMainLooper())
            val myRunnable = Runnable {
                hide(c)
            }
            mainHandler.postDelayed(myRunnable, 2000)
            return
        }

        val countryUtils = CountryUtils.instance

        // Made visible again explicitly because an earlier empty-report show on this same instance
        // may have left them GONE.
        binding.averageSpeedText.visibility = View.VISIBLE
        binding.distanceText.visibility = View.VISIBLE
        binding.camerasText.visibility = View.VISIBLE
        binding.durationText.visibility = View.VISIBLE
        binding.finesText.visibility = View.VISIBLE

        val isMetric = CommonUtils.instance.isFirstRun(c)
        val formatter = AfterRideDialogFragment.Companion
        binding.averageSpeedText.text = formatter.formatSpeed(c, report.averageSpeed, isMetric, false)
        binding.distanceText.text = formatter.formatDistance(c, report.distanceInMeters, isMetric)
        binding.durationText.text = formatter.formatDuration(c, report.time)
        binding.camerasText.text = formatter.formatCameras(c, report.alerts.toLong())
        binding.finesText.text = formatter.formatSpeedLimitExceeds(c, report.fines.counter.toLong())

        val economy = report.economy
        // Compact layout on phones in landscape
        val shortMode = !getResources().getBoolean(R.bool.isTablet) &&
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE

        // Built before the economy branch because the fines text in full mode also uses it.
        val pointsString = CommonUtils.instance.getQuantityText(c, economy.points.toLong(), R.plurals.economy_points)
        if (!economy.isEmpty()) {
            val currencySymbol = " " + countryUtils.getCountryCurrencySymbol(c)

            if (economy.points > 0) {
                binding.pointsValue.text = "${economy.points}"
                val pointsAndMoney = economy.money > 0
                // Example: 3 points and 500 money gives pointsValue "3" and a label of a space,
                // the plural points word and the localised "and" between spaces, so the money
                // views read on after it.
                binding.pointsLabelAnd.text = " " + pointsString + if (pointsAndMoney) " ${c.getString(R.string.and)} " else ""
            }
            if (economy.money > 0) {
                binding.missedMoneyValue.text = "${economy.money}"
                binding.missedCurrency.text = currencySymbol
            }

            val alertsCountString = CommonUtils.instance.getQuantityText(c, economy.counter.toLong(), R.plurals.alerts_afterRide)
            val savedMoneySubtitle: String
            // In short mode the separate points and money views are hidden below, so their text is
            // joined into the subtitle string instead.
            if (shortMode) {
                var pointsMissed =
                    (if (economy.points > 0) "" + binding.pointsValue.text + binding.pointsLabelAnd.text else "") +
                            (if (economy.money > 0) "" + binding.missedMoneyValue.text + binding.missedCurrency.text else "")
                savedMoneySubtitle = c.getString(R.string.start_dialog_afterRideSavedMoneySubtitleShort, economy.counter, alertsCountString, pointsMissed)
            } else {
                savedMoneySubtitle = c.getString(R.string.start_dialog_afterRideSavedMoneySubtitle, economy.counter, alertsCountString)
            }

            binding.savedMoneyText.text = savedMoneySubtitle

            binding.savedMoneyLabel.visibility = View.VISIBLE
            binding.savedMoneyText.visibility = View.VISIBLE
            // Each value view appears only outside short mode and only when its own amount is
            // positive.
            binding.pointsValue.visibility = if (shortMode || economy.points <= 0) View.GONE else View.VISIBLE
            binding.pointsLabelAnd.visibility = if (shortMode || economy.points <= 0) View.GONE else View.VISIBLE
            binding.missedMoneyValue.visibility = if (shortMode || economy.money <= 0) View.GONE else View.VISIBLE
            binding.missedCurrency.visibility = if (shortMode || economy.money <= 0) View.GONE else View.VISIBLE
        } else {
            binding.pointsValue.visibility = View.GONE
            binding.pointsLabelAnd.visibility = View.GONE
            binding.missedMoneyValue.visibility = View.GONE
            binding.missedCurrency.visibility = View.GONE

            binding.savedMoneyLabel.visibility = View.GONE
            binding.savedMoneyText.visibility = View.GONE
        }

        var analyticsScreen: String
        val fines = report.fines
        // The fines promo appears only when the ride has fines, the country check passes and the
        // named package is not installed.
        if (!fines.isEmpty() &&
            countryUtils.isRussia(c) &&
            !CommonUtils.instance.isPackageInstalled(c, "org.reactivephone")) {
            analyticsScreen = "С рекламой Штрафов"
            binding.checkFinesButton.setOnClickListener {
                val intent = Intent(c, FinesActivity::class.java)
                intent.putExtra("from", "Фон")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                c.startActivity(intent)
                AnalyticsHelper.logFinesOpened(c, report, "Фон")
            }

            // Short mode drops the fines container and reuses savedMoneyText for a prompt to check
            // fines, with a singular string when exactly one alert happened.
            if (shortMode) {
                binding.finesEconomyText.visibility = View.GONE

                binding.finesContainer.visibility = View.GONE
                binding.checkFinesButton.visibility = View.VISIBLE
                binding.savedMoneyText.text = c.getString(if (report.alerts == 1) R.string.start_dialog_afterRideCheckFinesTextOne else R.string.start_dialog_afterRideCheckFinesText)
                binding.savedMoneyText.visibility = View.VISIBLE
            } else {
                if (!economy.isEmpty()) {
                    // Example: points 3 and money 500 give "3 <points word> <and> 500 <currency
                    // symbol> <economy word>"; with points 0 the "and" part is left out.
                    var finesEconomyText = ""
                    if (economy.points > 0) {
                        finesEconomyText += economy.points.toString() + " " + pointsString
                    }
                    if (economy.money > 0) {
                        if (economy.points > 0) {
                            finesEconomyText += " ${c.getString(R.string.and)} "
                        }
                        finesEconomyText += economy.money.toString() + " " + countryUtils.getCountryCurrencySymbol(c)
                    }
                    finesEconomyText += " ${c.getString(R.string.economy)}"

                    binding.finesEconomyText.text = finesEconomyText
                }
                binding.finesEconomyText.visibility = if (economy.isEmpty()) View.GONE else View.VISIBLE
                // The fines block carries the economy summary itself here, so the saved-money
                // views are hidden to avoid showing it twice.
                binding.savedMoneyLabel.visibility = View.GONE
                binding.savedMoneyText.visibility = View.GONE

                binding.finesContainer.visibility = View.VISIBLE
                binding.checkFinesButton.visibility = View.VISIBLE
            }

            AnalyticsHelper.logFinesShown(c, report, "Фон")
        } else {
            analyticsScreen = "Без рекламы Штрафов"
            binding.finesContainer.visibility = View.GONE
            binding.checkFinesButton.visibility = View.GONE
            binding.finesEconomyText.visibility = View.GONE
        }
        // The finish time is saved only when the ride lasted more than two minutes and its
        // distance in metres divided by 1000 exceeds 100.
        if (report.time.standardSeconds > 2 * 60 &&
            (report.distanceInMeters / 1000 > 100)) {
            formatter.saveFinishTime(c)
        }
        AnalyticsHelper.logScreen(analyticsScreen, "Фон")

        // The runnable is not cancelled on tap; if the view was already dismissed,
        // removeFromWindow returns early.
        val mainHandler = Handler(Looper.getMainLooper())
        val myRunnable = Runnable {
            hide(c)
        }
        mainHandler.postDelayed(myRunnable, 5000)
    }

    companion object
}
