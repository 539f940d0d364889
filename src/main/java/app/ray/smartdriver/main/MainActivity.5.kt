package app.ray.smartdriver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.ActivityContract
import core.AppContainer
import app.core.FieldTextReader
import app.core.FinesKeyboardBinding
import app.core.FinesPremiumBinding
import app.core.Logger2
import app.core.StatisticsBinding
import org.joda.time.Duration
import ray.radardetector.R

class MainActivity :
    BaseActivity(),
    ActivityContract,
    View.OnFocusChangeListener,
    View.OnTouchListener,
    TextWatcher {
    /**
     * These bindings must be assigned before any method here runs. Otherwise a lateinit access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bindingStatistics: StatisticsBinding
    lateinit var bindingFines: FinesPremiumBinding
    lateinit var bindingFinesKeyboard: FinesKeyboardBinding
    var quickLaunch: String? = null
    var initialized: Boolean = false
    var receiver2: BroadcastReceiver? = null

    /**
     * Placement depends on the current visibility of missedCameras and backgroundDisabled, so call
     * this only after those views have their final visibility. The checks run in a fixed order:
     * missedCameras first, then backgroundDisabled, then camerasDescription as the fallback.
     */
    fun updateStatisticsLayout(context: Context, report: RideReport) {
        if (CommonUtils.isTablet(context)) {
            if (report.fines.isEmpty()) {
                bindingStatistics.fines.visibility = View.GONE
                // The clone copies the existing constraints, so only the edges connected below
                // change.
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
                    // Margins are in dp scaled by screen density. For example, 24 dp at density
                    // 2.0 gives 48 px, and toInt() truncates any fraction.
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
                    // The fixed width is written to layoutParams directly, not through the
                    // ConstraintSet.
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
                    // With neither status view visible, the card is pinned to the fines anchor
                    // views.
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
                    // A width of 0 in a ConstraintLayout means match constraints, so the card
                    // stretches between its constraints instead of the fixed 360 dp used in the
                    // other branches.
                    bindingStatistics.fines.layoutParams.width =
                        (0 * resources.displayMetrics.density).toInt()
                }
                // In every phone branch the referral button sits 24 dp below the fines card.
                set.connect(
                    bindingStatistics.referralButton.id, ConstraintSet.TOP,
                    bindingStatistics.fines.id, ConstraintSet.BOTTOM,
                    (24 * resources.displayMetrics.density).toInt()
                )
                set.applyTo(bindingStatistics.statisticsContent)
            }
        }

        // Texts are filled only when there are fines. Otherwise the card is GONE and its old texts
        // are left as they are.
        if (!report.fines.isEmpty()) {
            // A missing currency becomes an empty code before the symbol lookup.
            val currency = report.fines.currency()?.currencyCode ?: ""
            val curSign = CountryUtils.getCurrencySymbol(currency)
            bindingStatistics.finesTitle.text =
                if (report.fines.count() == 1)
                    getString(R.string.afterRide_finesTitle, report.fines.amount(), curSign)
                else
                    getString(R.string.afterRide_finesTitleMany, report.fines.amount(), curSign)

            // The plural form of the word comes from the plurals resource for the fine count.
            val exceeds = CommonUtils.getQuantityText(
                context,
                report.fines.count(),
                R.plurals.speedExceeds
            )
            bindingStatistics.finesDescription.text =
                getString(
                    R.string.afterRide_finesSubtitle,
                    report.fines.count(),
                    exceeds
                )
            val finesDao = AppContainer.instance.pointStorage.finesDao
            // Saved vehicles and drivers are added together, so a total of zero selects the label
            // for no documents.
            val drivers = finesDao.allVehicles.size + finesDao.allDrivers.size
            bindingStatistics.finesButton.text =
                if (drivers == 0) getString(R.string.stat_finesButtonNoDoc) else getString(
                    R.string.stat_finesButton
                )
        }
    }

    /**
     * Returns true only when the certificate has exactly 10 characters, the car number is valid
     * and the region is not blank. More than 10 characters shows an error and returns false. Fewer
     * than 10 returns false with no error.
     */
    fun validateFinesInput(): Boolean {
        val certificate = FieldTextReader.getText(bindingFines.certificateIdInput)
        val carNumber = FieldTextReader.getText(bindingFines.carIdInput)
        val region = FieldTextReader.getText(bindingFines.regionIdInput)
        var hasFilledFields = false
        val error = if (certificate.length > 10) {
            getString(R.string.fines_error_sts_to_long)
        } else {
            if (certificate.count() >= 10
                && isCarNumberValid(carNumber)
                && !region.isBlank()
            ) {
                // The button label is set only on success and is not reset when validation fails.
                bindingFinesKeyboard.checkButton.setText(R.string.Common_Check)
                hasFilledFields = true
            }
            ""
        }
        // An empty string clears any error shown earlier on the layout.
        bindingFines.stsInputLayout.error = error
        // No car number error is reported here, so the problem state is always cleared
        if ("".isBlank()) {
            clearCarNumberProblem(2)
        } else {
            showCarNumberError("")
        }
        return hasFilledFields
    }

    /**
     * A null or blank quickLaunch starts nothing and returns false. A true result means the
     * permission request for a quick start has begun.
     */
    fun tryQuickLaunch(): Boolean {
        Logger2.debug("Main", "quickLaunch = $quickLaunch")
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
        // An empty text hides its view, so no blank gap is left in the layout.
        bindingStatistics.title.visibility = if (banner.isEmpty()) View.GONE else View.VISIBLE
        bindingStatistics.subtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The view model is notified before the sheet collapses. Tablets collapse statsBottomSheet and
     * phones collapse rightSheetBehavior.
     */
    fun collapseSheets(context: Context) {
        viewModel.onCollapseSheets()
        if (CommonUtils.isTablet(context)) {
            statsBottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // 4 is the collapsed state
            rightSheetBehavior.state = 4
        }
    }

}
