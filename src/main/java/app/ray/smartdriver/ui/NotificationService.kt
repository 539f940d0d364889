/*
 * Keeps Android's ongoing ride notification (id 1) and a separate end-of-ride statistics
 * notification (id 2) in step with the tracking status. Callers report status changes through
 * setStatus, which calls updateStatus to rebuild the shared builder and then posts it. The single
 * builder field is replaced by showOngoingNotification or showSupportNotification before titles,
 * text and actions are set, so any rebuild must come before those edits. A main-thread Handler
 * loop swaps the small icon once a second while waiting for GPS or after errors, until
 * removeToggleCallback or cancelIcon stops it. On Android 8+ the constructor first creates the
 * channels when the app has none.
 */
package app.ray.smartdriver.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.location.LocationManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.DeadSystemException
import android.os.Handler
import android.os.Looper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.main.AfterRideDialogFragment
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.gui.RideActivity
import app.ray.smartdriver.tracking.statistics.RideReport
import app.core.AppContainer
import app.core.Settings2
import app.core.CameraWarning
import app.core.Logger2
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import ray.radardetector.R
import java.util.Locale

class NotificationService(c: Context) : INotificationService {
    /**
     * Assigned in init through showOngoingNotification before any use. Each rebuild replaces it,
     * which drops earlier actions, title and text.
     */
    private lateinit var builder: NotificationCompat.Builder

    // toggle icon state
    private var toggleRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the icon toggle runs on the main thread whichever thread starts
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Chooses the icon for the next toggle tick and flips after each tick: true shows the icon
     * passed to startToggleIcon, false shows ic_status.
     */
    private var useAltIcon = false

    /**
     * lastPoint is the warning the point panel last showed. gpsPoint is copied from it when the
     * status becomes UseGps, so the same point is not offered again after GPS resumes.
     */
    private var lastPoint: CameraWarning? = null
    private var gpsPoint: CameraWarning? = null

    /**
     * Updated only at the end of updateStatus, so early returns there leave the previous status in
     * place.
     */
    private var status: INotificationService.Status = INotificationService.Status.NotStarted

    companion object {
        /**
         * On Android 8+ the result is true only when the app's notifications are on and the named
         * channel is either absent or not set to IMPORTANCE_NONE; a missing channel counts as
         * allowed. Older versions have no channels, so only the app-wide switch matters.
         */
        fun canNotifyChannel(context: Context, channelName: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    val notificationManager = getNotificationManager(context)
                    val channel = notificationManager.getNotificationChannel(channelName)
                    return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
                }
                return false
            }
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        private fun getNotificationManager(context: Context) =
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    }

    /**
     * Matches the id used for every notify and cancel of the ongoing notification; the end-ride
     * notification uses 2.
     */
    override fun getId() = 1

    /**
     * Tapping opens RideActivity with the current status name in the "notification" extra, and
     * SINGLE_TOP reuses an instance already on top. Request code 2008 with FLAG_UPDATE_CURRENT
     * means each call updates the extras of the same PendingIntent. On a RuntimeException the
     * builder keeps its previous content intent.
     */
    fun setContentIntent(context: Context) {
        try {
            val i = Intent(context, RideActivity::class.java)
            i.putExtra("notification", status.name)
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            val flags = CommonUtils.instance.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(PendingIntent.getActivity(
                context,
                2008,
                i,
                flags
            ))
        }
        catch (e: RuntimeException) {
            Logger2.error("NotificationService", e.message ?: "empty", e)
        }

    }

    /**
     * Re-applies the stored status, which normally rebuilds the builder, and posts id 1. The icon
     * set here remains only when updateStatus returns early for the point panel.
     */
    override fun updateNotification(c: Context) {
        Logger2.debug("NotificationService", "updateAction")

        setContentIntent(c)
        builder.setSmallIcon(R.drawable.ic_status)
        updateStatus(c, status)

        getNotificationManager(c).notify(1, builder.build())
    }

    /**
     * Re-applies the stored status and returns the built notification without posting it.
     */
    override fun getNotification(c: Context): Notification {
        Logger2.debug("NotificationService", "getNotification")
        updateStatus(c, status)
        return builder.build()
    }

    /**
     * Rebuilding is skipped for a repeated status, except for the point panel, whose own checks
     * decide whether the point changed.
     */
    override fun setStatus(c: Context, status: INotificationService.Status) {
        Logger2.debug("NotificationService", "setStatus: $status")
        // A repeated status other than the point panel is not rebuilt; the current builder is just
        // posted again.
        if (this.status != status || status == INotificationService.Status.ShowPointPanel)
            updateStatus(c, status)
        // The check reads the status after updateStatus, so a switch to Stop posts nothing and
        // leaves id 1 cancelled. DeadSystemException exists only from API 24, so only the branch
        // guarded by the N check catches it. That branch also catches other runtime errors, while
        // older versions catch only NullPointerException.
        if (this.status != INotificationService.Status.Stop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                getNotificationManager(c)
                    .notify(1, builder.build())
            } catch (e: NullPointerException) {
                Logger2.error("NotificationService", "setStatus notify exception", e)
            } catch (e: DeadSystemException) {
                Logger2.error("NotificationService", "setStatus system dead exception", e)
            } catch (e: RuntimeException) {
                Logger2.error("NotificationService", "setStatus runtime exception", e)
            }
        }
        else if(this.status != INotificationService.Status.Stop) {
            try {
                getNotificationManager(c)
                    .notify(1, builder.build())
            } catch (e: NullPointerException) {
                Logger2.error("NotificationService", "setStatus notify exception", e)
            }
        }
    }

    /**
     * Removes only the end-of-ride statistics notification (id 2), not the ongoing one.
     */
    override fun cancelNotification(c: Context) {
        getNotificationManager(c)
            .cancel(2)
    }


    /**
     * Channels are created only when the app has none at all; if any exist, nothing is added here,
     * and createRideBuilder covers a missing "ride" channel. The builder is then built with the
     * Stop action and the initial NotStarted status is applied, which matches no branch and leaves
     * empty text.
     */
    init {
        // create the notification channels on first launch if android version >= 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getNotificationManager(c)
            val channelList = ArrayList(notificationManager.notificationChannels)
            if (channelList.size == 0) {
                channelList.add(NotificationChannel("fines", c.getString(R.string.notificationChanelFines), NotificationManager.IMPORTANCE_HIGH))
                channelList.add(NotificationChannel("ride", c.getString(R.string.notificationChanelRide), NotificationManager.IMPORTANCE_LOW))
                channelList.add(NotificationChannel("statistic", c.getString(R.string.notificationChanelStatistic), NotificationManager.IMPORTANCE_LOW))
                channelList.add(NotificationChannel("referral", c.getString(R.string.notificationChanelReferral), NotificationManager.IMPORTANCE_DEFAULT))
                channelList.add(NotificationChannel("premium", c.getString(R.string.notificationChanelPremium), NotificationManager.IMPORTANCE_DEFAULT))
                channelList.add(NotificationChannel("update", c.getString(R.string.notificationChanelUpdate), NotificationManager.IMPORTANCE_DEFAULT))
                channelList.add(NotificationChannel("poll", c.getString(R.string.notificationChanelPoll), NotificationManager.IMPORTANCE_LOW))
                channelList.add(NotificationChannel("recommendations", c.getString(R.string.notificationChanelRecommendations), NotificationManager.IMPORTANCE_LOW))
                channelList.add(NotificationChannel("first_ride", c.getString(R.string.notificationChanelFirstRide), NotificationManager.IMPORTANCE_LOW))
                notificationManager.createNotificationChannels(channelList)
            }
        }
        showOngoingNotification(c, true)

        updateStatus(c, status)
    }


    /**
     * The loop is stopped before cancelling, so a pending tick cannot post id 1 again right after
     * it is removed.
     */
    fun cancelIcon(context: Context) {
        removeToggleCallback()
        getNotificationManager(context).cancel(1)
    }

    /**
     * Makes sure the "ride" channel exists even when init skipped channel creation because other
     * channels were present, then returns a fresh builder for it.
     */
    fun createRideBuilder(context: Context): NotificationCompat.Builder {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getNotificationManager(context)
            var channel = notificationManager.getNotificationChannel("ride")
            if (channel == null) {
                channel = NotificationChannel("ride", context.getString(R.string.notificationChanelRide), NotificationManager.IMPORTANCE_LOW)
                notificationManager.createNotificationChannel(channel)
            }
        }
        return NotificationCompat.Builder(context, "ride")
    }

    /**
     * Both choices use request code 2006 but differ in action string, so they remain two separate
     * PendingIntents; the answer also travels in "see_camera".
     */
    fun ratePendingIntent(context: Context, toggle: Boolean): PendingIntent {
        val intent = Intent(if (toggle) "app.ray.smartdriver.notification.ACTION_RATE_YES" else "app.ray.smartdriver.notification.ACTION_RATE_NO")
                .apply {
                    putExtra("see_camera", toggle)
                    putExtra("from", "Уведомление")
                }
        return PendingIntent.getBroadcast(context, 2006, intent, CommonUtils.instance.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
    }

    fun stopPendingIntent(context: Context): PendingIntent {
        val intent = Intent("app.ray.smartdriver.notification.ACTION_STOP")
            .apply {
                putExtra("from", "Уведомление")
            }
        return PendingIntent.getBroadcast(context, 2007, intent, CommonUtils.instance.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
    }

    /**
     * Starts from a fresh builder, so earlier actions and text are lost. The Stop action is added
     * only when gpsOn is true; the point panel passes false so it shows only its two rating
     * actions.
     */
    fun showOngoingNotification(context: Context, gpsOn: Boolean) {
        builder = createRideBuilder(context)

        builder
            .setSmallIcon(R.drawable.ic_status)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setContentTitle(context.getString(R.string.notification_ongoingTitle))
            .setOngoing(true)
        if (gpsOn) {
            builder.addAction(R.drawable.ic_stop_red, context.getString(R.string.notification_actionStop), stopPendingIntent(context))
        }

        setContentIntent(context)
    }

    /**
     * The support action and a tap on the notification fire the same broadcast carrying the
     * reason, with code 2009. No title is set here; callers set it afterwards. The red record icon
     * starts blinking.
     */
    fun showSupportNotification(context: Context, reason: String) {
        builder = createRideBuilder(context)
        builder
            .setSmallIcon(R.drawable.ic_status)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setOngoing(true)
        val i = Intent("app.ray.smartdriver.notification.ACTION_SUPPORT")
        i.putExtra("reason", reason)
        // FLAG_UPDATE_CURRENT replaces the reason extra of an already existing PendingIntent for
        // this action and code.
        val p = PendingIntent.getBroadcast(context, 2009, i, CommonUtils.instance.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        builder.addAction(R.drawable.ic_tech_support, context.getString(R.string.notification_actionSupport), p)
        builder.setContentIntent(p)
        startToggleIcon(context, R.drawable.ic_rec_red)
    }

    /**
     * Posts id 2 on the "statistic" channel only when the ride has ended and its report is
     * non-empty.
     */
    fun showEndRideNotification(context: Context) {
        Logger2.debug("NotificationService", "showEndRide")

        if (AppContainer.instance.getRideStatistics().hasEnded()) {
            val stats: RideReport? = AppContainer.instance.getRideStatistics().getReport(context)
            if (stats != null && !stats.isEmpty) {
                val b = NotificationCompat.Builder(context, "statistic")
                val firstRun = CommonUtils.instance.isFirstRun(context)
                val subtitle = context.getString(R.string.notification_endRideEconomySubtitle,
                        AfterRideDialogFragment.formatDuration(context, stats.time),
                        AfterRideDialogFragment.formatDistance(context, stats.distanceInMeters, firstRun))
                val title: String
                // With money saved, the savings line is the title and duration/distance is the
                // text. Otherwise the subtitle becomes the title and the text picks fines first,
                // then alerts, then average speed. For example, economy 0 and 3 fines gives the
                // speed-exceeds line with 3 and its plural form; 0 fines and 2 alerts gives the
                // alerts line.
                if (stats.economy.money > 0) {
                    val economy = stats.economy.money
                    title = context.getString(R.string.notification_endRideEconomyTitle, economy, CountryUtils.instance.getCountryCurrencySymbol(context))
                    // currency icon by country
                    val icon = if (CountryUtils.instance.isRussia(context)) {
                        R.drawable.rouble
                    } else if (CountryUtils.instance.isGermany(context)) {
                        R.drawable.health
                    } else {
                        R.drawable.dollar
                    }
                    b.setSmallIcon(icon)
                                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                                .setTicker(title)
                                .setContentTitle(title)
                                .setContentText(subtitle)
                                .setCategory("status")
                } else {
                    val fines = stats.fines.counter.toLong()
                    if (fines > 0) {
                        title = context.getString(R.string.notification_endRideSpeedExceeds,
                                fines, CommonUtils.instance.getQuantityText(context, fines, R.plurals.alerts))
                    } else if (stats.alerts > 0) {
                        title = context.getString(R.string.notification_endRideAlerts,
                                stats.alerts,
                                CommonUtils.instance.getQuantityText(context, stats.alerts.toLong(), R.plurals.alerts),
                                CommonUtils.instance.getQuantityText(context, stats.alerts.toLong(), R.plurals.cameras))
                    } else {
                        title = context.getString(R.string.notification_endRideAverageSpeed,
                                AfterRideDialogFragment.formatSpeed(context, stats.averageSpeed, firstRun, true))
                    }
                    b.setSmallIcon(R.drawable.ic_status)
                        .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                        .setTicker(subtitle)
                        .setContentTitle(subtitle)
                        .setContentText(title)
                        .setCategory("status")
                }
                // The back stack comes from MainActivity's declared parents, so Back from the
                // statistics screen returns into the app.
                val stackBuilder = TaskStackBuilder.create(context)
                val resultIntent = Intent(context, MainActivity::class.java)
                resultIntent.putExtra("showEndRideStatistic", true)
                stackBuilder.addNextIntentWithParentStack(resultIntent)
                b.setContentIntent(stackBuilder.getPendingIntent(0, CommonUtils.instance.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)))

                getNotificationManager(context).notify(2, b.build())

            }
        }
    }

    // start loop of switching the small icon, stopped by removeToggleCallback
    fun startToggleIcon(context: Context, icon: Int) {
        Logger2.debug("NotificationService", "toggleIcon")

        cancelIcon(context)

        toggleRunnable = Runnable {
            Logger2.debug("NotificationService", "toggleIcon callback,use alt icon = $useAltIcon")
            builder.setSmallIcon(if (useAltIcon) icon else R.drawable.ic_status)
            useAltIcon = !useAltIcon

            try {
                getNotificationManager(context)
                    .notify(1, builder.build())
            } catch (e: RuntimeException) {
                Logger2.error("NotificationService", "Toggle icon", e)
                // A failed post ends the loop, because returning here skips the reschedule.
                return@Runnable
            }

            handler.postDelayed(toggleRunnable!!, 1000)
        }
        handler.post(toggleRunnable!!)
    }
    fun removeToggleCallback() {
        toggleRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * Rebuilds the ongoing notification for status c and stores it. For the point panel nothing
     * changes after Stop, for the point remembered at UseGps, or for the point already on the
     * panel. A non-null lastPoint is assumed whenever the stored status is the panel.
     */
    override fun updateStatus(context: Context, c: INotificationService.Status) {
        Logger2.debug("NotificationService", "updateStatus: $c")
        val p = AppContainer.instance.getCameraWarningDisplay().getCurrentWarning()

        // skip the point panel if this point is already shown or was already passed
        if (c == INotificationService.Status.ShowPointPanel)
        {
            if (status == INotificationService.Status.Stop)
                return
            if (gpsPoint != null && p != null) {
                if (gpsPoint!!.radarPoint.id == p.radarPoint.id)
                    return
            }
            if (status == c && p != null) {
                if (lastPoint!!.radarPoint.id == p.radarPoint.id)
                    return
            }
        }
        // Rebuilt with the Stop action for every status that gets past the checks; some branches
        // below replace it again.
        showOngoingNotification(context, true)
        // Statuses that set no subtitle end up with empty content text.
        var text = ""

        when (c) {
            INotificationService.Status.Start -> {
                val warning = context.getString(R.string.notification_titleWaitingGps)
                builder.setContentTitle(warning)

                // Setting this first makes the first tick show the red GPS icon. Cancelling id 2
                // removes the previous ride's statistics when a new ride starts.
                useAltIcon = true
                startToggleIcon(context, R.drawable.ic_gps_red)

                getNotificationManager(context).cancel(2)
            }

            INotificationService.Status.UseGps -> {
                if (lastPoint != null)
                    gpsPoint = lastPoint
                removeToggleCallback()
                val warning = context.getString(
                    if (Settings2.get(context).isRecordVideo)
                        R.string.notification_subtitleRadarAndRecorderWorking
                    else R.string.notification_subtitleRadarWorking
                )
                builder.setContentTitle(warning)
            }

            INotificationService.Status.ShowPointPanel -> {
                removeToggleCallback()
                // Rebuilt without Stop, so the panel has exactly the No and Yes actions.
                showOngoingNotification(context, false)

                val no = context.getString(R.string.notification_actionNo)
                builder.addAction(R.drawable.ic_close_warning, no, ratePendingIntent(context, false))

                val actionRateTextYes = context.getString(R.string.notification_actionYes)
                builder.addAction(R.drawable.ic_accept_warning, actionRateTextYes, ratePendingIntent(context, true))

                lastPoint = p
                // A current warning is required here; with none, the non-null assertion throws.
                // The Locale.ENGLISH uppercasing does not depend on the device locale.
                val warning = when (p!!.pointType) {
                    PointType.Police -> context.getString(R.string.notification_objectPostTitle)
                    PointType.Ambush -> context.getString(R.string.radar_point_ambush)
                    else -> context.getString(R.string.camera_one).uppercase(Locale.ENGLISH)
                }
                builder.setContentTitle(warning)
            }

            INotificationService.Status.LostGps -> {
                removeToggleCallback()

                // Enabled GPS gives the lost-signal title, the still-waiting text and the red GPS
                // icon. A disabled provider gives the GPS-off title, the enable-GPS text and the
                // disabled icon. The local status shadows the field.
                val providerEnabled = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled("gps")
                val status = if (providerEnabled) context.getString(
                    R.string.notification_gpsLostTitle)
                else context.getString(R.string.notification_gpsOffTitle)
                builder.setContentTitle(status)
                text = if (providerEnabled) {
                    context.getString(R.string.notification_gpsStillWaitingSubtitle)

                } else {
                    context.getString(R.string.notification_enableGpsSubtitle)
                }
                startToggleIcon(context, if (providerEnabled) R.drawable.ic_gps_red else R.drawable.ic_gps_disabled)

            }

            INotificationService.Status.RecordStartError -> {
                val message = context.getString(R.string.notification_recordFailedTitle)
                // The support builder replaces the ongoing one, so no Stop action appears; the
                // title must follow that call.
                showSupportNotification(context, "Не удалось начать запись видео")
                builder.setContentTitle(message)
            }

            INotificationService.Status.Stop -> {
                // The rebuilt builder is never posted, because setStatus skips posting once the
                // status is Stop.
                cancelIcon(context)
                if (AppContainer.instance.getUiStateProvider().shouldShowEndRide()) {
                    showEndRideNotification(context)
                }
            }

            INotificationService.Status.UnexpectedStop -> {
                val error = context.getString(R.string.notification_errorTitle)
                showSupportNotification(context, "Неожиданная остановка приложения")
                builder.setContentTitle(error)

                text = context.getString(R.string.notification_errorSubtitle)
                try {
                    // Sends the same broadcast as the Stop action, so the ride ends the usual way.
                    // A cancelled intent is only logged.
                    stopPendingIntent(context).send()
                } catch (e: PendingIntent.CanceledException) {
                    Logger2.error("NotificationService", "Unexpected stop", e)
                }
            }

            else -> {}
        }
        // Applied after the branch so the text lands on whichever builder the branch left in
        // place.
        builder.setContentText(text)
        this.status = c
    }


}
