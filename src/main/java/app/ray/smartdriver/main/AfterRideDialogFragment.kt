/*
 * Builds the summary dialog shown after a ride from a RideReport passed in the fragment arguments.
 * The speed, distance, duration, camera and speed-excess texts come from the companion formatters.
 * onCreateDialog inflates the binding itself and picks one of two layouts: plain close and share
 * buttons, or a fines-check button with an actions row. The label of the chosen layout is passed
 * to analytics and to the cross button. A copy of the report is kept in the saved state under
 * "report" and restored on recreation. Long rides also call saveFinishTime, which rate-limits a
 * finish sound through a stored timestamp.
 */
package app.ray.smartdriver.main

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.ShareHelper
import app.ray.smartdriver.tracking.statistics.Economy
import app.ray.smartdriver.tracking.statistics.RideReport

import app.core.AfterRideBinding
import app.core.AppContainer
import app.core.RadarUtils
import app.core.Settings2

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.Duration

import ray.radardetector.R

class AfterRideDialogFragment : DialogFragment() {
    /**
     * Set in onCreate from the arguments; onCreateDialog may replace it with the copy from the
     * saved state.
     */
    lateinit var rideReport: RideReport

    /**
     * Becomes true once the share intent has been started from the share button.
     */
    var shared: Boolean = false

    private var _binding: AfterRideBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    val binding: AfterRideBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must store the report under the "rideReport" key, because the !! throws when
        // it is missing. This key differs from the "report" key used for the saved state.
        rideReport = requireArguments().getParcelable("rideReport")!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // After recreation the saved copy takes precedence over the argument read in onCreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("report")) {
            rideReport = savedInstanceState.getParcelable("report")!!
        }

        val builder = AlertDialog.Builder(requireActivity())
        // Inflated with no parent because the AlertDialog owns the view; onCreateView later reuses
        // this binding instead of inflating a second one.
        _binding = AfterRideBinding.inflate(LayoutInflater.from(requireActivity()))
        val view = binding.getRoot()
        builder.setView(view)

        val economy = rideReport.economy

        var context = requireActivity().baseContext
        // This flag is passed as isFirstRun to the formatters. When true they use metres and
        // kilometres; when false they use miles and feet.
        val isRuletkaModeOn = CommonUtils.isFirstRun(context)

        binding.speed.text =
            formatSpeed(context, rideReport.averageSpeed, isRuletkaModeOn, false)
        binding.distance.text = formatDistance(context, rideReport.distanceInMeters, isRuletkaModeOn)
        binding.duration.text = formatDuration(context, rideReport.time)
        binding.cameras.text = formatCameras(context, rideReport.alerts.toLong())
        binding.speedExceeds.text = formatSpeedLimitExceeds(context, rideReport.fines.counter.toLong())

        // True only on a non-tablet device in landscape, so tablets always get the portrait
        // arrangement.
        val isLandscape = !resources.getBoolean(R.bool.isTablet) &&
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        if (!economy.isEmpty()) {
            val currencyLabel = " " + CountryUtils.getCountryCurrencySymbol(context)
            if (economy.points > 0) {
                binding.points.text = economy.points.toString()
                // With 5 points and 300 money, the label reads " <points plural> <and> " and the
                // money row adds "300 <currency>". With no money, the trailing "and" is dropped.
                binding.pointsLabel.text = String.format(
                    Locale.ENGLISH,
                    " %s%s",
                    CommonUtils.getQuantityText(
                        requireActivity().baseContext, economy.points.toLong(), R.plurals.economy_points),
                    if (economy.money > 0) " " + context.getString(R.string.and) + " " else ""
                )
            }
            if (economy.money > 0) {
                binding.money.text = economy.money.toString()
                binding.moneyLabel.text = currencyLabel
            }
            // The plural word is chosen for economy.counter, which is also passed as the count
            // into both subtitle strings.
            val alertsText = CommonUtils.getQuantityText(context, economy.counter.toLong(), R.plurals.alerts_afterRide)
            binding.subtitle.text = if (isLandscape) {
                // Landscape has no room for the separate economy rows, so they go into the subtitle
                val pointsText = if (economy.points > 0) "" + binding.points.text + binding.pointsLabel.text else ""
                val moneyText = if (economy.money > 0) "" + binding.money.text + binding.moneyLabel.text else ""
                context.getString(
                    R.string.start_dialog_afterRideSavedMoneySubtitleShort,
                    economy.counter, alertsText, pointsText + moneyText
                )
            } else {
                context.getString(R.string.start_dialog_afterRideSavedMoneySubtitle, economy.counter, alertsText)
            }
            binding.savedTitle.visibility = View.VISIBLE
            binding.subtitle.visibility = View.VISIBLE
            // The four economy rows are visible only in portrait and only for a positive value. In
            // landscape their text is shown in the subtitle instead.
            binding.points.visibility = if (!isLandscape && economy.points > 0) View.VISIBLE else View.GONE
            binding.pointsLabel.visibility = if (!isLandscape && economy.points > 0) View.VISIBLE else View.GONE
            binding.money.visibility = if (!isLandscape && economy.money > 0) View.VISIBLE else View.GONE
            binding.moneyLabel.visibility = if (!isLandscape && economy.money > 0) View.VISIBLE else View.GONE
        } else {
            // Money and moneyLabel are not set here, so they keep their layout visibility.
            binding.points.visibility = View.GONE
            binding.pointsLabel.visibility = View.GONE
            binding.savedTitle.visibility = View.GONE
            binding.subtitle.visibility = View.GONE
        }

        // The plain layout is used when any one of three holds: the country is not Russia, the
        // named package is installed, or the report has no fines. Otherwise the fines layout is
        // used. The string this expression yields becomes adStatus for analytics and the cross
        // button.
        val adStatus = if (!CountryUtils.isRussia(context) || CommonUtils.isPackageInstalled(context, "org.reactivephone")
            || rideReport.fines.isEmpty()
        ) {
            // Dialog buttons are added only in this branch; the fines branch relies on crossButton
            // and checkFinesButton instead.
            builder
                .setNegativeButton(context.getString(R.string.dialog_close)) { _: DialogInterface, _: Int -> onCloseButtonClick() }
                .setPositiveButton(context.getString(R.string.dialog_afterRideShare)) { _, _ -> onShareClick(context, economy) }
            binding.actionsRow.visibility = View.GONE
            binding.checkFinesButton.visibility = View.GONE
            binding.economyText.visibility = View.GONE
            "Без рекламы Штрафов"
        } else {
            // The fines activity is opened with the activity baseContext captured above.
            binding.checkFinesButton.setOnClickListener { onCheckFinesClick(context) }
            if (isLandscape) {
                binding.economyText.visibility = View.GONE
                binding.actionsRow.visibility = View.GONE
                binding.checkFinesButton.visibility = View.VISIBLE

                // This overwrites the economy subtitle set earlier and uses the singular string
                // when exactly one alert occurred.
                binding.subtitle.text = context.getString(
                    if (rideReport.alerts == 1) {
                        R.string.start_dialog_afterRideCheckFinesTextOne
                    } else {
                        R.string.start_dialog_afterRideCheckFinesText
                    }
                )
                binding.subtitle.visibility = View.VISIBLE
            } else {
                if(economy.isEmpty()) {
                    binding.economyText.visibility = View.GONE
                } else {
                    binding.economyText.visibility = View.VISIBLE
                    // With 5 points and 300 money this yields "5 <points plural> <and> 300
                    // <currency> <economy>". With points only, the text ends after the points word
                    // and the economy word.
                    var economyStr = ""

                    if(economy.points > 0) {
                        economyStr += economy.points.toString() + " " + CommonUtils.getQuantityText(
                            requireActivity().baseContext, economy.points.toLong(), R.plurals.economy_points)
                    }

                    if (economy.money > 0) {
                        if (economy.points > 0) {
                            economyStr += " ${context.getString(R.string.and)} "
                        }

                        economyStr += economy.money
                        val currency = CountryUtils.getCountryCurrencySymbol(context)
                        economyStr += " $currency"
                    }
                    economyStr += " ${context.getString(R.string.economy)}"
                    binding.economyText.text = economyStr
                }

                // In portrait the summary title and subtitle are hidden; the economy line and the
                // actions row take their place.
                binding.savedTitle.visibility = View.GONE
                binding.subtitle.visibility = View.GONE
                binding.actionsRow.visibility = View.VISIBLE
                binding.checkFinesButton.visibility = View.VISIBLE
            }
            // A dialog view is tracked only when the fines layout is shown. The ad status below is
            // tracked in both cases.
            AnalyticsHelper.trackDialogView(context, rideReport, "Диалог после поездки")
            "С рекламой Штрафов"
        }
        // The cross button is wired in both layouts and reports the adStatus of whichever layout
        // was chosen.
        binding.crossButton.setOnClickListener { onCrossClick(adStatus) }
        // The finish sound is considered only when the ride is over 120 whole minutes and the distance is over 100
        // whole kilometres; integer division means 100,999 m does not qualify.
        if (rideReport.time.standardMinutes > 120) {
            if (rideReport.distanceInMeters / 1000 > 100) {
                saveFinishTime(context)
            }
        }
        AnalyticsHelper.trackAdStatus(adStatus, "Диалог после поездки")

        return builder.create()
    }

    /**
     * The negative button always logs the fixed plain-layout label, because it exists only in that
     * layout.
     */
    private fun onCloseButtonClick() {
        dismiss()
        AnalyticsHelper.trackClick("Кнопка", "Без рекламы Штрафов")
    }

    /**
     * The share intent is built from the live shareLayout view, so this must run while the binding
     * is set.
     */
    private fun onShareClick(context: Context, economy: Economy) {
        startActivity(ShareHelper.instance.createShareIntent(context, binding.shareLayout, economy, false, true))
        shared = true
        AnalyticsHelper.trackRideShare(context, rideReport, CountryUtils.getSavedCountry(context))
    }

    /**
     * The fines screen opens over the activity without dismissing the dialog, and the "from" extra
     * names this dialog as the source.
     */
    private fun onCheckFinesClick(context: Context) {
        val activity = requireActivity()
        val intent = Intent(activity, FinesActivity::class.java)
        intent.putExtra("from", "Диалог после поездки")
        activity.startActivity(intent)
        AnalyticsHelper.trackFinesOpen(context, rideReport, "Диалог после поездки")
    }

    private fun onCrossClick(adStatus: String) {
        dismiss()
        AnalyticsHelper.trackClick("Крестик", adStatus)
    }

    /**
     * When onCreateDialog has already run, the binding it inflated is returned rather than a new
     * one.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (_binding == null) _binding = AfterRideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until a new view is created.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under "report", which is the key onCreateDialog checks on recreation.
        outState.putParcelable("report", rideReport)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Stores the finish time in preferences under "soundRideFinishLastTime". A missing value
         * reads as 0, so the first call sees a gap of many days and passes the check. Example: a
         * last time 1.5 days ago gives 1 whole day and does nothing, while 2 days or more plays
         * the sound. The timestamp is rewritten even when isAlertOthers is off.
         */
        fun saveFinishTime(c: Context) {
            val ts = Settings2.get(c)
            val h: Long = ts.prefs.getLong("soundRideFinishLastTime", 0L)
            val time: Long = DateTime.now().millis
            // Sound and timestamp update happen only when the whole days of the gap since the last finish time
            // exceeds 1; the sound also needs isAlertOthers.
            if (Duration(h, time).standardDays > 1) {
                if (Settings2.get(c).isAlertOthers) {
                    AppContainer.instance.soundNotificationService.playRideFinishSound(c)
                }
                ts.edit().putLong("soundRideFinishLastTime", time).apply()
            }
        }

        fun formatSpeed(c: Context, averageSpeed: Int, isFirstRun: Boolean, short: Boolean): String {
            var vmph = RadarUtils.toMilesIfNeeded(averageSpeed, isFirstRun)
            // Caps the shown speed at three digits, so 1200 is displayed as 999.
            if (vmph >= 1000) vmph = 999
            return String.format(
                Locale.ENGLISH,
                c.getString(
                    if (isFirstRun) R.string.start_dialog_afterRideSpeed else if (short) R.string.start_dialog_afterRideSpeedMilesShort else R.string.start_dialog_afterRideSpeedMiles
                ),
                vmph
            )
        }

        fun formatDistance(c: Context, distanceInMeters: Long, isFirstRun: Boolean): String {
            // Integer division by 1000 or 1609 gives whole kilometres or whole miles.
            val distance = distanceInMeters / if (isFirstRun) 1000 else 1609
            // Below one whole unit, the raw metres are shown, or feet truncated from
            // metres×3.28084. Example: 800 m in imperial gives 0 miles, so the text shows 2624 ft.
            // 1609 m gives exactly 1 and uses the singular mile string.
            return if (distance < 1) String.format(
                Locale.ENGLISH,
                c.getString(if (isFirstRun) R.string.start_dialog_afterRideDistanceMeters else R.string.start_dialog_afterRideDistanceFoot),
                if (isFirstRun) distanceInMeters else (distanceInMeters * 3.28084).toInt()
            ) else String.format(
                Locale.ENGLISH,
                c.getString(if (isFirstRun) R.string.start_dialog_afterRideDistance else if (distance == 1L) R.string.start_dialog_afterRideDistanceMile else R.string.start_dialog_afterRideDistanceMiles),
                distance
            )
        }

        fun formatDuration(c: Context, rideTime: Duration): String {
            // standardHours truncates, so 59 minutes gives 0 hours and the minutes-only string.
            val hours: Long = rideTime.standardHours
            // The minutes are the remainder after whole hours, e.g. 2 hours and 135 minutes give
            // 2 and 15.
            return if (hours == 0L) String.format(
                Locale.ENGLISH,
                c.getString(R.string.start_dialog_afterRideDurationInMinutesLessOneHour),
                rideTime.standardMinutes
            ) else String.format(
                Locale.ENGLISH,
                c.getString(R.string.start_dialog_afterRideDurationInMinutes),
                hours, rideTime.standardMinutes - hours * 60
            )
        }

        fun formatCameras(c: Context, cameras: Long): String {
            // Zero uses a dedicated "no cameras" string; otherwise the count is followed by its
            // plural word.
            return if (cameras == 0L) c.getString(R.string.start_dialog_afterRideNoCameras) else "$cameras " + CommonUtils.getQuantityText(
                c, cameras, R.plurals.cameras)
        }

        fun formatSpeedLimitExceeds(c: Context, speedLimitExceeds: Long): String {
            // Like formatCameras: zero has its own string, and any other count is followed by its
            // plural word.
            return if (speedLimitExceeds == 0L) c.getString(R.string.start_dialog_afterRideNoSpeedExceeds) else "$speedLimitExceeds " + CommonUtils.getQuantityText(
                c, speedLimitExceeds, R.plurals.speedExceeds)
        }
    }

}
