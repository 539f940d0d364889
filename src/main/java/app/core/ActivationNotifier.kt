/*
 * Posts the two activation notifications on the recommendations channel. One opens MainActivity
 * with a start flag; the other opens the system overlay-permission screen for this package. Each
 * has its own notification id and PendingIntent request code, so posting one again replaces only
 * its own earlier copy.
 */
package app.core

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationCompat
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.main.MainActivity
import ray.radardetector.R

/** The activation push: offers a user without rides to start the detector. */
object ActivationNotifier {
    /**
     * Separate ids keep the two notifications from replacing each other.
     */
    private const val ID = 12
    private const val PERMISSION_ID = 13

    /** [bluetooth]: triggered by the car's Bluetooth, else by the charger timer; [from] goes to analytics. */
    fun show(context: Context, bluetooth: Boolean, from: String) {
        // The extras tell MainActivity to start and where the push came from.
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("start", true)
            .putExtra("ActivationPushManagerFrom", from)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 2020 with FLAG_UPDATE_CURRENT updates the extras of an earlier pending
        // intent, so the latest from value is the one delivered.
        val pending = PendingIntent.getActivity(context, 2020, intent, CommonUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        val text = context.getString(if (bluetooth) R.string.notification_activation_bluetooth else R.string.notification_activation_timer)
        val notification = NotificationCompat.Builder(context, "recommendations")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.notification_activation_title))
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(ID, notification)
        // The stop reason is cleared after posting. ActivationSettings.shouldShowNotification
        // reads empty as no reason to notify until a new reason is saved.
        PreferencesStore.of(context).editor().putString(PreferencesStore.StopReasonKey, "").apply()
    }

    /** The ride runs but the overlay it needs is not allowed: the notification opens that setting. */
    fun notifyNoActivationPermission(context: Context) {
        // The package: URI points the overlay settings screen at this app.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pending = PendingIntent.getActivity(context, 2021, intent, CommonUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        val notification = NotificationCompat.Builder(context, "recommendations")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.notification_activation_permission))
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(PERMISSION_ID, notification)
    }
}
