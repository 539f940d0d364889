/*
 * Fills the ride statistics panel from the current ride report and rearranges its layout. Time,
 * distance, average speed and camera counts are formatted into the binding's views. Premium users
 * get the missed-camera views hidden, one constraint layout and an early return. Other users get
 * missed-camera visibility rules and a different layout. Each layout change clones the root's
 * constraints into a ConstraintSet, edits them and applies them back.
 */
package app.ray.smartdriver.tracking.gui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.core.AppContainer
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.main.AfterRideDialogFragment
import app.ray.smartdriver.main.MainActivity
import org.joda.time.Duration
import ray.radardetector.R
import java.util.Locale

internal suspend fun RideActivity.updateStatisticsBody(context: Context) {
    val il8n = CommonUtils.isFirstRun(context)
    val stats = AppContainer.instance.rideStatistics
    // These zero defaults stay in place when getReport returns null, so the panel shows zeros.
    var missedAlerts = 0
    var time = Duration.ZERO
    var distance = 0L
    var avgSpeed = 0
    var realAlerts = 0
    val statistics = stats.getReport(context)
    if (statistics != null) {
        missedAlerts = statistics.missedAlerts
        time = statistics.time
        distance = statistics.distanceInMeters
        avgSpeed = statistics.averageSpeed
        realAlerts = statistics.alerts
    }
    with(binding.statistics) {
        timeValue.text = MainActivity.formatRideTime(context, time)
        distanceValue.text = AfterRideDialogFragment.formatDistance(context, distance, il8n)
        speedValue.text = AfterRideDialogFragment.formatSpeed(context, avgSpeed, il8n, false)

        if (missedAlerts > 0) {
            val totalCameras = realAlerts + missedAlerts
            var camerasText = "$realAlerts / $totalCameras"
            // Example: 1200 real and 15 missed gives "1200 / 1215", which is 11 characters and
            // becomes "1200/1215". The shortened text is at least 8 characters, so the next check
            // never also applies.
            if (camerasText.length > 9) {
                camerasText = "$realAlerts/$totalCameras" // reduce space
            }
            // Example: 5 real and 3 missed gives "5 / 8", which is 5 characters and becomes "5  /
            // 8". "12 / 15" is 7 characters and stays as it is.
            if (camerasText.length < 7) {
                camerasText = "$realAlerts  /  $totalCameras" // increase space
            }
            camerasValue.text = SpannableString(camerasText).apply {
                val color = ContextCompat.getColor(context, R.color.stat_red)
                // Red runs from the slash to the end, so the separator and total are colored while
                // the real count is not.
                setSpan(ForegroundColorSpan(color), indexOf('/'), length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // missedAlerts picks the plural form and is also the format argument.
            missedCamerasTitle.text = context.resources.getQuantityString(R.plurals.missedCameras, missedAlerts, missedAlerts)
        } else {
            camerasValue.text = realAlerts.toString()
        }
        // Only a lowercase first character is titlecased, using the default locale.
        camerasDescription.text = CommonUtils.getQuantityText(context, realAlerts.toLong(), R.plurals.cameras)
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

        val controller = AppContainer.instance

        // A premium ride misses no camera: the missed-camera upsell is hidden.
        val premium = controller.billing.isPremium()
        if (premium) {
            missedCameras.isVisible = false
            backgroundDisabled.isVisible = false
            // Landscape premium layout: distance sits 40dp under the time caption, the speed icon
            // ends 224dp from the root's end, and cameras sit 43dp under the speed caption. Each
            // dp value is multiplied by density, so 40 at density 2.0 gives 80 px.
            if (CommonUtils.isLandscape(context)) {
                val set = ConstraintSet()
                set.clone(root)
                set.connect(distanceIcon.id, ConstraintSet.TOP, timeDescription.id, ConstraintSet.BOTTOM,
                    (40 * resources.displayMetrics.density).toInt())
                set.connect(distanceIcon.id, ConstraintSet.START, timeIcon.id, ConstraintSet.START,
                    (0 * resources.displayMetrics.density).toInt())
                set.connect(distanceIcon.id, ConstraintSet.END, root.id, ConstraintSet.END,
                    (0 * resources.displayMetrics.density).toInt())
                set.connect(speedIcon.id, ConstraintSet.END, root.id, ConstraintSet.END,
                    (224 * resources.displayMetrics.density).toInt())
                set.connect(camerasIcon.id, ConstraintSet.TOP, speedDescription.id, ConstraintSet.BOTTOM,
                    (43 * resources.displayMetrics.density).toInt())
                set.connect(camerasIcon.id, ConstraintSet.START, speedIcon.id, ConstraintSet.START,
                    (0 * resources.displayMetrics.density).toInt())
                set.clear(distanceDescription.id, ConstraintSet.BOTTOM)
                set.applyTo(root)
            } else {
                // Portrait premium pins the distance caption 136dp above the root's bottom. The
                // non-premium branches clear this link.
                val set = ConstraintSet()
                set.clone(root)
                set.connect(distanceDescription.id, ConstraintSet.BOTTOM, root.id, ConstraintSet.BOTTOM,
                    (136 * resources.displayMetrics.density).toInt())
                set.applyTo(root)
            }

            // This return skips the visibility rules and the non-premium layouts below.
            return
        }
        // On tablets both views keep their current visibility. Otherwise exactly one is shown: the
        // upsell when cameras were missed, or the disabled background when none were.
        if (!CommonUtils.isTablet(context)) {
            if (missedAlerts > 0) {
                missedCameras.isVisible = true
                backgroundDisabled.isVisible = false
            } else {
                missedCameras.isVisible = false
                backgroundDisabled.isVisible = true
            }
        }

        // Non-premium landscape: distance aligns with the time icon's top and starts after the
        // speed icon with a resource margin. The speed icon's end link is dropped, and cameras sit
        // 28dp under the speed caption.
        if (CommonUtils.isLandscape(context)) {
            val set = ConstraintSet()
            set.clone(root)
            set.connect(distanceIcon.id, ConstraintSet.TOP, timeIcon.id, ConstraintSet.TOP,
                (0 * resources.displayMetrics.density).toInt())
            set.connect(distanceIcon.id, ConstraintSet.START, speedIcon.id, ConstraintSet.START,
                resources.getDimensionPixelSize(R.dimen.ride_stat_distanceStart))
            set.connect(distanceIcon.id, ConstraintSet.END, root.id, ConstraintSet.END,
                (224 * resources.displayMetrics.density).toInt())
            set.clear(speedIcon.id, ConstraintSet.END)
            set.connect(camerasIcon.id, ConstraintSet.TOP, speedDescription.id, ConstraintSet.BOTTOM,
                (28 * resources.displayMetrics.density).toInt())
            set.connect(camerasIcon.id, ConstraintSet.START, timeIcon.id, ConstraintSet.START,
                (0 * resources.displayMetrics.density).toInt())
            set.clear(distanceDescription.id, ConstraintSet.BOTTOM)
            set.applyTo(root)
        } else {
            // Removes only the bottom link that the premium portrait branch adds.
            val set = ConstraintSet()
            set.clone(root)
            set.clear(distanceDescription.id, ConstraintSet.BOTTOM)
            set.applyTo(root)
        }
    }
}
