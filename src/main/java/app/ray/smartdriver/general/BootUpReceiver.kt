/*
 * Handles the device boot broadcast. It either starts the quick launch screen or, when quick
 * launch is off, posts a notification asking the user to turn it on. onReceive reads the settings
 * and picks one of these paths. showQuickLaunchPrompt builds the notification, whose yes and no
 * buttons come from createLaunchIntent and createSkipIntent. Both buttons open QuickLaunchActivity
 * with the boot type, and only the no button carries the BootUpDeviceSkip extra.
 */
package app.ray.smartdriver.general

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory

import app.core.DeviceInfo
import app.core.Logger2
import app.core.Settings2

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.quicklaunch.QuickLaunchActivity
import app.ray.smartdriver.quicklaunch.QuickLaunchType

import java.util.Locale

import androidx.core.app.NotificationCompat

import ray.radardetector.R

class BootUpReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger2.debug("BootUp", "onReceive")

        val settings = Settings2.get(context)
        val on = settings.isQuickLaunchPower
        // With quick launch on, only the boot action value "disable" stops the launch; any other
        // value falls through and starts it.
        if (on) {
            val action = settings.quickLaunchBootAction
            if (action == "disable") {
                Logger2.debug("BootUp", "quick launch disabled")
                return
            }
        } else {
            // The prompt is shown only if it was not asked before and the device supports quick
            // launch. The asked flag is saved after the notification is posted, and the method
            // returns either way, so no activity starts on this path.
            if (!settings.isQuickLaunchBootAsked && DeviceInfo.isQuickLaunchAvailable()) {
                showQuickLaunchPrompt(context)
                settings.edit()
                    .putBoolean("quickLaunchBootAsked", true)
                    .apply()
                Logger2.debug("BootUp", "asked about quick launch")
            }
            Logger2.debug("BootUp", "quick launch turned off")
            return
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity. The
        // "from" value here differs from the one the notification buttons send.
        val quickLaunchIntent = Intent(context, QuickLaunchActivity::class.java)
        quickLaunchIntent.putExtra("from", "Загрузка системы")
        quickLaunchIntent.putExtra("type", QuickLaunchType.Boot.value)
        quickLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(quickLaunchIntent)
        Logger2.debug("BootUp", "quick launch initiated")
    }

    fun showQuickLaunchPrompt(context: Context) {
        val contentText = context.getString(R.string.notification_bootup_add_quick_launch)
        val notificationBuilder = NotificationCompat.Builder(context, "recommendations")
            .setSmallIcon(R.drawable.ic_fingerprint)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setColor(CommonUtils.getColorCompat(
            context, R.color.primary500))
            .setTicker(contentText)
            .setContentTitle(contentText)
            .setAutoCancel(true)
            .setCategory("recommendation")
            .setPriority(1)
            .addAction(0, context.getString(R.string.yes).uppercase(Locale.ENGLISH),
                createLaunchIntent(context))
            .addAction(0, context.getString(R.string.no).uppercase(Locale.ENGLISH),
                createSkipIntent(context))

        // Cancelling the same id first removes any earlier prompt before the new one is posted.
        getNotificationManager(context).run {
            val QUICK_LAUNCH_ID = 8
            cancel(QUICK_LAUNCH_ID)
            notify(QUICK_LAUNCH_ID, notificationBuilder.build())
        }
        AnalyticsHelper.trackQuickLaunchBootPrompt()
    }

    fun createLaunchIntent(context: Context): PendingIntent {
        val intent = Intent(context, QuickLaunchActivity::class.java).apply {
            putExtra("from", "Включение устройства")
            putExtra("type", QuickLaunchType.Boot.value)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The yes and no intents use different request codes (2013 and 2012) because PendingIntent
        // matching ignores extras. With equal codes both buttons would share one PendingIntent,
        // and the skip extra could be lost.
        return PendingIntent.getActivity(
            context, 2013, intent, CommonUtils.withImmutableFlag(0)
        )
    }

    fun createSkipIntent(context: Context): PendingIntent {
        val intent = Intent(context, QuickLaunchActivity::class.java).apply {
            putExtra("from", "Включение устройства")
            putExtra("type", QuickLaunchType.Boot.value)
            putExtra("BootUpDeviceSkip", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        return PendingIntent.getActivity(
            context, 2012, intent, CommonUtils.withImmutableFlag(0)
        )
    }

    companion object {
        /**
         * Gets the notification system service and casts it; within this class only
         * showQuickLaunchPrompt calls it.
         */
        private fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
        }
    }
}
