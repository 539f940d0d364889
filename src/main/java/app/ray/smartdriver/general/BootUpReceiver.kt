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

import app.core.w35

import ray.radardetector.R

class BootUpReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger2.debug("BootUp", "onReceive")

        val settings = Settings2.get(context)
        val on = settings.isQuickLaunchPower
        if (on) {
            val action = settings.quickLaunchBootAction
            if (action == "disable") {
                Logger2.debug("BootUp", "quick launch disabled")
                return
            }
        } else {
            if (!settings.isQuickLaunchBootAsked && DeviceInfo.instance.isQuickLaunchAvailable()) {
                showQuickLaunchPrompt(context)
                settings.edit4()
                    .putBoolean("quickLaunchBootAsked", true)
                    .apply()
                Logger2.debug("BootUp", "asked about quick launch")
            }
            Logger2.debug("BootUp", "quick launch turned off")
            return
        }

        val quickLaunchIntent = Intent(context, QuickLaunchActivity::class.java)
        quickLaunchIntent.putExtra("from", "Загрузка системы")
        quickLaunchIntent.putExtra("type", QuickLaunchType.Boot.value)
        quickLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(quickLaunchIntent)
        Logger2.debug("BootUp", "quick launch initiated")
    }

    fun showQuickLaunchPrompt(context: Context) {
        val contentText = context.getString(R.string.notification_bootup_add_quick_launch)
        val notificationBuilder = w35.e(context, "recommendations")
            .w(R.drawable.ic_fingerprint)
            .o(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .h(CommonUtils.instance.getColorCompat(
            context, R.color.primary500))
            .z(contentText)
            .k(contentText)
            .t(true)
            .f("recommendation")
            .u(1)
            .a(0, context.getString(R.string.yes).uppercase(Locale.ENGLISH),
                createLaunchIntent(context))
            .a(0, context.getString(R.string.no).uppercase(Locale.ENGLISH),
                createSkipIntent(context))

        getNotificationManager(context).run {
            val QUICK_LAUNCH_ID = 8
            cancel(QUICK_LAUNCH_ID)
            notify(QUICK_LAUNCH_ID, notificationBuilder.b())
        }
        AnalyticsHelper.trackQuickLaunchBootPrompt()
    }

    fun createLaunchIntent(context: Context): PendingIntent {
        val intent = Intent(context, QuickLaunchActivity::class.java).apply {
            putExtra("from", "Включение устройства")
            putExtra("type", QuickLaunchType.Boot.value)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        return PendingIntent.getActivity(
            context, 2013, intent, CommonUtils.instance.withImmutableFlag(0)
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
            context, 2012, intent, CommonUtils.instance.withImmutableFlag(0)
        )
    }

    companion object {
        private fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
        }
    }
}
