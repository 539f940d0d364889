/*
 * Binds one Track to a RideHolder. It fills the begin–end time, the title and the map, then
 * rebuilds the video thumbnail row from the videos stored for the track's uid. Last it fills the
 * average speed, distance, duration, camera-alert, speed-limit-excess and economy texts through
 * the AfterRideDialogFragment formatters. The track's uid, distance and cameraAlerts must be
 * non-null.
 */
package app.ray.smartdriver.history

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.main.AfterRideDialogFragment
import app.core.AppContainer
import app.core.Track
import app.core.TrackVideo
import java.io.File
import org.joda.time.Duration
import ray.radardetector.R

suspend fun AccountAdapter.bindTrack(data: Track, holder: AccountAdapter.RideHolder) {
    // Hours and minutes only, so a ride from 08:05 to 09:40 shows "08:05 - 09:40".
    val timeRange =
        StringBuilder().append(data.beginTime.toString("HH:mm")).append(" - ")
            .append(data.endTime.toString("HH:mm"))
            .toString()
    holder.timeInterval.text = timeRange

    holder.title.text = data.title

    holder.updateMap(data, holder.title)

    // Thumbnails left by a previously bound track are cleared before this track's are added.
    holder.videos.removeAllViews()
    if (holder.videos.childCount == 0) {
        val videos: Array<TrackVideo> =
            AppContainer.instance.getPointStorage().radarRepository.getVideosForTrack(
                data.uid!!
            )
        // Each thumbnail gets a preview bitmap of its file and opens that same file when clicked.
        for (video in videos) {
            val child = LayoutInflater.from(context)
                .inflate(R.layout.history_video_item, holder.videos, false)
            val imageView = child as ImageView
            val videoFile = File(video.filename!!)
            imageView.setImageBitmap(getPreview(videoFile))
            child.setOnClickListener {
                onVideoClick(videoFile)
            }
            holder.videos.addView(child)
        }
    }
    // The row takes no layout space when the track has no videos.
    holder.videos.visibility =
        if (holder.videos.childCount == 0) View.GONE else View.VISIBLE

    val metricSystemRegion =
        CommonUtils.instance.isFirstRun(this.context)

    val range = Duration(data.beginTime, data.endTime)
    // Rides shorter than 60 seconds report 0, which also keeps a zero duration out of the divisor.
    // Otherwise distance × 3.6 / seconds, for example 1000 over 120 s gives 30.
    val speed = when {
        range.standardSeconds < 60L -> 0.0f
        else -> data.distance!! * 3.6f / range.standardSeconds
    }
    // The speed is truncated toward zero before formatting, so 29.9 is shown as 29.
    holder.averageSpeed.text =
        AfterRideDialogFragment.formatSpeed(
            this.context,
            speed.toInt(),
            metricSystemRegion,
            false
        )
    holder.distance.text =
        AfterRideDialogFragment.formatDistance(
            this.context,
            data.distance!!.toLong(),
            metricSystemRegion
        )
    holder.time.text =
        AfterRideDialogFragment.formatDuration(this.context, range)
    holder.alerts.text =
        AfterRideDialogFragment.formatCameras(
            this.context,
            data.cameraAlerts!!.toLong()
        )

    // A missing fines object or counter counts as zero excesses.
    val counter = data.fines?.counter?.toLong() ?: 0L
    holder.speedExceeds.text =
        AfterRideDialogFragment.formatSpeedLimitExceeds(
            this.context,
            counter
        )

    val economy = data.economy

    // The economy line is hidden when economy is null, or when amount, points and ban length are
    // all zero. Any non-zero one of the three shows the line with amount and currency, for example
    // amount 0.0 with 2 points shows "0.0".
    when {
        data.economy != null -> when {
            economy?.amount == 0.0f -> when {
                economy?.points == 0 -> when {
                    // The ban is dereferenced with !!, so it must be non-null whenever amount and
                    // points are both zero.
                    economy?.ban!!.millis == 0L -> holder.economy.visibility =
                        View.GONE

                    else -> {
                        holder.economy.visibility = View.VISIBLE
                        holder.economy.text =
                            this.context.getString(
                                R.string.afterRide_economyTitle,
                                economy?.amount.toString(),
                                economy?.currency
                            )
                    }
                }

                else -> {
                    holder.economy.visibility = View.VISIBLE
                    holder.economy.text =
                        this.context.getString(
                            R.string.afterRide_economyTitle,
                            economy?.amount.toString(),
                            economy?.currency
                        )
                }
            }

            else -> {
                holder.economy.visibility = View.VISIBLE
                holder.economy.text = this.context.getString(
                    R.string.afterRide_economyTitle,
                    economy?.amount.toString(),
                    economy?.currency
                )
            }
        }

        else -> holder.economy.visibility = View.GONE
    }
}
