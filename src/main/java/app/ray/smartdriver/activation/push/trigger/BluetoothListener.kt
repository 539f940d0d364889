/*
 * Reacts to Bluetooth connection broadcasts. On connect it does one of three things: it starts
 * quick launch for the configured device, it offers to add an unknown device through a
 * notification, or, when quick launch is off and recognition is required, it saves the device as
 * bonded and then shows the activation notification or starts ActivityBroadcast. On disconnect it
 * clears the bonded device and stops recognition, and it auto-stops a running manager when the
 * quick launch device drops. A connected flag for the Yandex.Auto device is kept in settings, and
 * isCarDeviceName judges names by fixed lists and patterns.
 */
package app.ray.smartdriver.activation.push.trigger

import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.legacy.content.WakefulBroadcastReceiver
import app.core.ActivationNotifier
import app.core.ActivationSettings
import app.core.ActivityIntents
import app.core.Settings2
import app.core.AppContainer
import androidx.core.app.NotificationCompat
import app.core.PreferencesStore
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.camera.recorder.CameraRecorder
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.quicklaunch.QuickLaunchActivity
import app.ray.smartdriver.quicklaunch.QuickLaunchType
import app.ray.smartdriver.settings.gui.SettingsBluetoothModeActivity
import app.ray.smartdriver.settings.logic.FirstScreenFunction
import java.util.Locale
import ray.radardetector.R

class BluetoothListener : WakefulBroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger2.info(TAG, "onReceive")

        val action = intent.action
        val appContainer = AppContainer.instance
        val settings = Settings2.get(context)

        when {
            BluetoothDevice.ACTION_ACL_DISCONNECTED == action -> {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!

                // Only the device saved as bonded ends the recognition session; a blank address
                // never matches, so other disconnects leave it running.
                if (!device.address.isNullOrBlank() && device.address == PreferencesStore.of(context).bondedDeviceAddress) {
                    ActivationSettings.saveBonded(context, "")
                    ActivityBroadcast.instance.stop(context, "Блютуз-устройство отключено")
                }

                // Auto-stop needs both a running manager and the configured quick launch address;
                // this check does not look at isQuickLaunchBluetooth.
                if (appContainer.manager.isRunning && device.address == settings.quickLaunchBluetoothAddress) {
                    Logger2.info(TAG, "quickStop")

                    val isRadarScreen = settings.startScreen == FirstScreenFunction.Radar.id
                    AnalyticsHelper.onBluetoothAutoStop(
                        appContainer.manager.isRunning,
                        settings.isRecordVideo,
                        isRadarScreen,
                        "Отключение от Bluetooth–устройства"
                    )

                    // AutoStopListener reports to analytics once the manager finishes stopping,
                    // using the radar screen state captured before the stop.
                    appContainer.manager.stop(
                        "Отключение от Bluetooth–устройства",
                        AutoStopListener(settings, isRadarScreen)
                    )

                    Toast.makeText(context, context.getString(
                        R.string.toast_autostop,
                        context.getString(R.string.app_name)
                    ), Toast.LENGTH_SHORT).show()

                    // MainActivity is opened with quickStop set; FLAG_ACTIVITY_NEW_TASK is
                    // required because a receiver context is not an activity.
                    val intentActivity = ActivityIntents.createIntent(
                        context, MainActivity::class.java,
                        *arrayOf(
                            Pair<String, Any?>("quickStop", true)
                        )
                    )
                    intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intentActivity)
                }

                // The name is compared exactly, so the connected flag is tracked only for a device
                // reporting precisely this name.
                if (device.name == "Yandex.Auto") {
                    val edit = Settings2.get(context).edit()
                    edit.putBoolean("yandexAutoConnected", false).apply()

                    AnalyticsHelper.onYandexAutoDisconnected()
                }
            }
            // Discovery only feeds analytics; nothing is stored.
            BluetoothDevice.ACTION_FOUND == action -> {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                if (device.name == "Yandex.Auto") {
                    AnalyticsHelper.onYandexAutoFound()
                }
            }

            BluetoothDevice.ACTION_ACL_CONNECTED == action -> {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                val address = device.address.orEmpty()

                // Quick launch counts as enabled only when the switch is on and the saved address
                // is non-blank; this gate decides both branches below.
                val isLaunchingEnabled = settings.isQuickLaunchBluetooth && settings.quickLaunchBluetoothAddress.isNotBlank()
                var shouldTriggerNotification = false

                // Nothing is launched or offered while the manager already runs or while
                // SettingsBluetoothModeActivity.isVisible is set.
                if (!appContainer.manager.isRunning) {
                    if (!SettingsBluetoothModeActivity.isVisible) {
                        val dp = Settings2.get(context)

                        // When quick launch is enabled for a different device, neither branch runs
                        // and the connection is ignored here.
                        if (isLaunchingEnabled && address == settings.quickLaunchBluetoothAddress) {
                            Logger2.info(TAG, "quickLaunch")

                            val launch = ActivityIntents.createIntent(
                                context, QuickLaunchActivity::class.java,
                                *arrayOf(
                                    Pair<String, Any?>(
                                        "from",
                                        "Подключение к Bluetooth–устройству"
                                    ),
                                    Pair<String, Any?>(
                                        "type",
                                        QuickLaunchType.Bluetooth.value
                                    )
                                )
                            )

                            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(launch)

                        } else if (!isLaunchingEnabled && !dp.isDeviceIgnored(address)) {
                            // This is reached only with quick launch disabled and the address not
                            // ignored by the device list; the flag set below keeps the activation
                            // notification from being shown on top of this offer.
                            dp.addDevice(address)

                            showQuickLaunchNotification(context, device, address)
                            shouldTriggerNotification = true
                        }
                    }
                }

                // With quick launch disabled, every connected device with a non-blank address
                // becomes the bonded device when recognition is required, replacing any earlier
                // one.
                if (!isLaunchingEnabled) {
                    val activationSettings = ActivationSettings
                    if (activationSettings.isRecognitionRequired(context) && !address.isBlank()) {
                        activationSettings.saveBonded(context, address)

                        // A name recognized as a car's records a stop reason right away, for
                        // example "MYCAR" or "My Kia Ceed".
                        if (isCarDeviceName(device.name)) {
                            activationSettings.saveStopReason(context, "По имени")
                        }

                        // If the notification may be shown now, no recognition session starts;
                        // otherwise ActivityBroadcast.start begins one, and its results may show
                        // the notification later.
                        if (activationSettings.shouldShowNotification(context)) {
                            if (!shouldTriggerNotification) {
                                Logger2.info(TAG, "car Bluetooth bonded, show notification")
                                ActivationNotifier.show(context, true, "Bluetooth")
                            }
                        } else {
                            ActivityBroadcast.instance.start(context)
                        }
                    }
                }

                if (device.name == "Yandex.Auto") {
                    val edit = Settings2.get(context).edit()
                    edit.putBoolean("yandexAutoConnected", true).apply()

                    AnalyticsHelper.onYandexAutoConnected()
                }
            }
        }
    }

    /**
     * Analytics callback for the Bluetooth auto-stop; it reads isRunning after the stop has
     * finished and reports the same reason text the stop used.
     */
    class AutoStopListener(private val settings: Settings2, private val isRadarScreen: Boolean) : CameraRecorder.ResultListener {
        override fun onResult(success: Boolean, code: Int) {
            Logger2.info(tag, "onComplete, success = $success")

            AnalyticsHelper.onAutoStopComplete(
                AppContainer.instance.manager.isRunning,
                settings.isRecordVideo,
                isRadarScreen,
                "Отключение от Bluetooth–устройства"
            )
        }
    }

    /**
     * Builds the offer to add the device for quick launch, with Yes and No actions, and logs the
     * offer to analytics.
     */
    fun showQuickLaunchNotification(
        context: Context,
        device: BluetoothDevice,
        address: String,
    ) {
        // A device without a name appears with an empty name in the text and in both intents.
        val name = device.name ?: ""
        val bigText = context.getString(R.string.notification_bluetooth_add_quick_launch, name)

        val builder = NotificationCompat.Builder(context, "recommendations")
            .setSmallIcon(R.drawable.ic_bluetooth_searching_white_24dp)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setColor(CommonUtils.getColorCompat(context, R.color.primary500))
            .setTicker(bigText)
            .setContentTitle(bigText)
            .setAutoCancel(true)
            .setCategory("recommendation")
            .setPriority(1)
            .addAction(
                0, context.getString(R.string.yes)
                    .uppercase(Locale.ENGLISH),
                createQuickLaunchIntent(context, name, address)
            )
            .addAction(
                0, context.getString(R.string.no)
                    .uppercase(Locale.ENGLISH),
                createSkipQuickLaunchIntent(context, name, address)
            )

        val notificationManager = getNotificationManager(context)
        // Cancelling id 8 first replaces any earlier offer instead of updating it in place.
        notificationManager.cancel(8)
        notificationManager.notify(8, builder.build())

        AnalyticsHelper.onBluetoothDeviceAdded(name, address)
    }

    /**
     * The Yes action opens QuickLaunchActivity with the Bluetooth type and the device name and
     * address.
     */
    fun createQuickLaunchIntent(context: Context, deviceName: String, deviceAddress: String): PendingIntent {
        val quickLaunch = ActivityIntents.createIntent(
            context, QuickLaunchActivity::class.java,
            *arrayOf(
                Pair<String, Any?>("from", "Подключение к Bluetooth–устройству"),
                Pair<String, Any?>("type", QuickLaunchType.Bluetooth.value),
                Pair<String, Any?>("BluetoothDeviceName", deviceName),
                Pair<String, Any?>("BluetoothDeviceAddress", deviceAddress)
            )
        )

        quickLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Its request code differs from the No action's; PendingIntent matching ignores extras, so
        // with the same code the two actions would share one intent.
        return PendingIntent.getActivity(
            context, 2011, quickLaunch,
            CommonUtils.withImmutableFlag(0)
        )
    }

    /**
     * The No action uses the same intent plus BluetoothDeviceSkip set to true.
     */
    fun createSkipQuickLaunchIntent(context: Context, deviceName: String, deviceAddress: String): PendingIntent {
        val quickLaunch = ActivityIntents.createIntent(
            context, QuickLaunchActivity::class.java,
            *arrayOf(
                Pair<String, Any?>("from", "Подключение к Bluetooth–устройству"),
                Pair<String, Any?>("type", QuickLaunchType.Bluetooth.value),
                Pair<String, Any?>("BluetoothDeviceSkip", true),
                Pair<String, Any?>("BluetoothDeviceName", deviceName),
                Pair<String, Any?>("BluetoothDeviceAddress", deviceAddress)
            )
        )

        quickLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return PendingIntent.getActivity(
            context, 2010, quickLaunch,
            CommonUtils.withImmutableFlag(0)
        )
    }

    //
    // Car Bluetooth device names
    //

    fun isCarDeviceName(deviceName: String?): Boolean {
        // Null or blank names are never car names.
        if (deviceName.isNullOrBlank())
            return false

        // Exact names are compared case-sensitively, so "obdii" falls through to the patterns and
        // fails there; "bt_car" needs its own entry because the underscore is a word character and
        // the whole-word pattern below does not see CAR in it.
        when (deviceName) {
            "OBDII" -> return true
            "obd-2" -> return true
            "iTopWay" -> return true
            "myChevrolet" -> return true
            "bt_car" -> return true
            "Media Nav Evolution" -> return true
            "Parrot CK3100" -> return true
            "MMC12" -> return true
            "MYCAR" -> return true
            "Yandex.Auto" -> return true
            "CAR_KIT" -> return true
            "BT-car" -> return true
            "CZ301E" -> return true
            "BT_CITROEN" -> return true
        }

        // The pattern is anchored at both ends: "DEH-X5BT" matches, but "DEH-X5BT2" does not.
        if (Regex("^(AVH|MVH|DEH)-.*BT$").containsMatchIn(deviceName))
            return true

        if (Regex("^KMM-BT.*$").containsMatchIn(deviceName))
            return true

        // Unlike the pattern above, BT may sit anywhere after the prefix, for example "DVH-BT345".
        if (Regex("^DVH-.*BT.*$").containsMatchIn(deviceName))
            return true

        // This is a whole-word, case-insensitive brand match: "My Kia Ceed" matches through KIA,
        // while "SCARLET" does not, because CAR inside it has no word boundary before it.
        if (Regex(".*\\b(CAR|KIA|VW|BMW|Volvo|Toyota|Ford|Mazda|Suzuki|Mitsubishi|Audi|Range Rover|NISSAN|Chevrolet|CITROEN|SEAT|ICARUS|VESTA|SOLARIS|TUCSON|CRETA|GRANTA|LEXUS|RIO|PROLOGY|TomTom|Roidmi)\\b.*", RegexOption.IGNORE_CASE).containsMatchIn(deviceName))
            return true

        return false
    }

    companion object {
        private var TAG = "BluetoothListener"

        val tag: String
            get() = TAG

        /**
         * Read from remote configuration on each access.
         */
        val detectionTimeout: Long
            get() = GoogleProxy.getInstance().getLongValue("activation_activity_detection_timeout")

        private fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
    }
}
