package app.ray.smartdriver.ui

import android.app.Notification
import android.content.Context

/** The ride's ongoing notification (id [getId]) and its statuses. */
interface INotificationService {
    enum class Status { NotStarted, Start, UseGps, ShowPointPanel, LostGps, RecordStartError, Stop, UnexpectedStop }

    fun getId(): Int

    /** Posts the ongoing notification again with its current status. */
    fun updateNotification(c: Context)

    /** The ongoing notification, for startForeground. */
    fun getNotification(c: Context): Notification

    /** Shows the status in the ongoing notification (Stop takes it away). */
    fun setStatus(c: Context, status: Status)

    /** Rebuilds the notification for the status without posting it. */
    fun updateStatus(context: Context, c: Status)

    /** Takes away the end-of-ride statistics notification. */
    fun cancelNotification(c: Context)
}
