/*
 * Decides which quick-launch action to run for an incoming start (app icon, Bluetooth, device boot
 * or launcher) and then opens either MainActivity with that action or QuickLaunchSettingsActivity
 * so the user can choose one. All of the work happens in one pass through onCreate, and every path
 * ends in finish(). Push intents are forwarded first. Replies from the Bluetooth and boot
 * notifications then update the stored settings. Last, the action is checked and the launch is
 * logged to analytics.
 */
package app.ray.smartdriver.quicklaunch

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.LauncherReceiver
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.settings.logic.FirstScreenFunction
import io.branch.referral.Branch
import app.core.ActivityIntents
import app.core.AppContainer
import app.core.Logger2
import app.core.QuickLaunchLabels
import app.core.Settings2
import ray.radardetector.R

class QuickLaunchActivity : BaseActivity() {

    override fun getAnalyticsScreenName() = screenName
    private val screenName = "Быстрый запуск"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Branch.getInstance()

        val context: Context = baseContext
        // Any non-blank push_type means a push launch. All extras go to MainActivity and nothing
        // below runs; extras cannot be null here, because the string extra was just read from
        // them.
        if (intent.getStringExtra("push_type")?.isNotBlank() == true) {
            val newIntent = ActivityIntents.createIntent(this, MainActivity::class.java)
                .putExtras(intent.extras!!)
            startActivity(newIntent)
            finish()
            return
        }

        val settingsStore = Settings2.get(context)
        // On unsupported devices the icon action is forced to "foreground" before the action is
        // read below.
        if (CommonUtils.isUnsupported()) settingsStore.edit()
            .putString("quickLaunchIconAction", "foreground").apply()
        // A missing "type" extra is treated as an icon launch.
        val launchType = QuickLaunchType.fromValue(intent.getIntExtra("type", QuickLaunchType.Icon.value))
        // A launcher start always runs in the background. Any other type that has no stored
        // setting yields "", which later routes to the settings screen.
        var action = when (launchType) {
            QuickLaunchType.Bluetooth -> settingsStore.quickLaunchBluetoothAction
            QuickLaunchType.Boot -> settingsStore.quickLaunchBootAction
            QuickLaunchType.Icon -> settingsStore.quickLaunchIconAction
            QuickLaunchType.Launcher -> "background"
            else -> ""
        }
        Logger2.debug(TAG, "pref = $action")

        // For launcher starts the source is the launcher's name, or "Лаунчер" when that name is
        // empty. Otherwise it comes from the "from" extra, which may be null.
        val notificationFrom = if (launchType == QuickLaunchType.Launcher) {
            LauncherReceiver.getLauncherName(context).ifEmpty { "Лаунчер" }
        } else {
            intent.getStringExtra("from")
        }

        val deviceName = intent.getStringExtra("BluetoothDeviceName")
        // A non-blank device name marks a reply from the Bluetooth notification.
        if (!deviceName.isNullOrBlank()) {
            val address = intent.getStringExtra("BluetoothDeviceAddress")

            Logger2.debug(TAG, "device name = $deviceName, address = $address")

            // пропуск устройства из уведомления
            if (intent.getBooleanExtra("BluetoothDeviceSkip", false)) {
                cancelNotification(context)
                AnalyticsHelper.quickLaunchBluetooth(deviceName, address ?: "Пусто", false)
                finish()
                return
            }

            // Accepting stores the device. If the resolved action was "disable", Bluetooth launch
            // is switched on as "foreground", so this start proceeds instead of opening settings.
            val editor = settingsStore.edit()
            editor.putString("quickLaunchBluetoothName", deviceName)
            editor.putString("quickLaunchBluetoothAddress", address)
            if ("disable" == action) {
                editor.putString("quickLaunchBluetoothAction", "foreground")
                editor.putBoolean("quickLaunchBluetooth", true)
                action = "foreground"
            }
            editor.apply()
            cancelNotification(context)
            AnalyticsHelper.quickLaunchBluetooth(deviceName, address ?: "Пусто", true)
        }

        // если запуск при включении устройства
        if (!notificationFrom.isNullOrBlank() && notificationFrom == "Включение устройства") {
            // Skipping stores quickLaunchPower = false and finishes. Otherwise it stores true, and
            // a "disable" action becomes "foreground", as in the Bluetooth case.
            val skip = intent.getBooleanExtra("BootUpDeviceSkip", false)
            val enabled = !skip
            val editor = settingsStore.edit()
            editor.putBoolean("quickLaunchPower", enabled)
            cancelNotification(context)
            AnalyticsHelper.quickLaunchPower(enabled)
            if (skip) {
                editor.apply()
                finish()
                return
            }
            if ("disable" == action) {
                editor.putString("quickLaunchBootAction", "foreground")
                action = "foreground"
            }
            editor.apply()
        }


        val apps: LinkedHashMap<String, String?> = QuickLaunchLabels.buildNavigationApps(context)
        // The label is only used for analytics, in both branches below.
        val label = QuickLaunchLabels.getAppLabel(context, action, apps)

        // "background" and "foreground" are built-in values. Any other non-blank value is treated
        // as a package name and needs a launch intent, so an uninstalled app sends the user to
        // settings with setQuickLaunchAndRun, the same as "" or "disable".
        if (action.isBlank() || action == "disable"
            || (action != "background" && action != "foreground" && packageManager.getLaunchIntentForPackage(action) == null)
        ) {
            val newIntent = ActivityIntents.createIntent(
                this, QuickLaunchSettingsActivity::class.java,
                "type" to launchType.value,
                "from" to getAnalyticsScreenName(),
                "setQuickLaunchAndRun" to true
            )

            startActivity(newIntent)
            AnalyticsHelper.quickLaunchNotSet(label)
        } else {
            // MainActivity receives the action under "quickLaunch". The toast formats
            // quick_toast_run with the app name.
            val newIntent = ActivityIntents.createIntent(
                this, MainActivity::class.java, "quickLaunch" to action
            )
            startActivity(newIntent)

            val resId = R.string.quick_toast_run
            val text = context.getString(R.string.app_name)
            val toast = Toast.makeText(this@QuickLaunchActivity, context.getString(resId, text), Toast.LENGTH_SHORT)
            toast.show()
        }

        // With no source known, the launch is reported as coming from the icon.
        val from = when {
            notificationFrom.isNullOrBlank() -> "Иконка"
            else -> notificationFrom
        }

        // analytics
        val speaking = settingsStore.startScreen == FirstScreenFunction.Radar.id
        AnalyticsHelper.quickLaunch(label, AppContainer.instance.manager.isRunning, settingsStore.isRecordVideo, speaking, from)

        finish()
    }

    /**
     * Only replaces the stored intent. The launch logic is in onCreate and does not run again
     * here.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * Cancels notification id 8, which both the Bluetooth and boot reply paths above call.
     */
    fun cancelNotification(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(8)
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        private const val TAG = "QuickLaunchActivity"
    }
}
