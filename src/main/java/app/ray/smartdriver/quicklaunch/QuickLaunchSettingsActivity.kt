/*
 * Lets the user configure three quick-launch triggers: a Bluetooth connection, device boot and a
 * launcher icon. onCreate reads the launch extras and points each action row at QuickLaunchDialog.
 * onResume reloads switches and subtitles from Settings2 and installs toggle observers that write
 * changes back. A change of action arrives through onQuickLaunchChanged, which refreshes the
 * subtitle, logs analytics and, when the screen was opened for a specific type, starts
 * MainActivity and finishes. The Bluetooth device picker chains an A2DP proxy and then a HEADSET
 * proxy through the nested listeners before showing a single-choice list whose pick is saved to
 * Settings2.
 */
package app.ray.smartdriver.quicklaunch

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.core.ActivityIntents
import app.core.QuickLaunchChangeListener
import app.core.QuickLaunchLabels
import app.core.QuickLaunchSettingsBinding
import app.core.Settings2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.settings.gui.BaseSettingsActivity
import app.ray.smartdriver.sound.SoundHelper
import com.google.android.material.snackbar.Snackbar
import ray.radardetector.R

class QuickLaunchSettingsActivity : BaseSettingsActivity(), QuickLaunchChangeListener {

    override fun getAnalyticsScreenName(): String = "Быстрый запуск"

    private lateinit var binding: QuickLaunchSettingsBinding
    /**
     * Source tag sent with every analytics event and passed on to the dialog; it is "empty" when
     * the intent has no "from" extra.
     */
    lateinit var from: String
    /**
     * Trigger type taken from the "type" extra. When it is not Default, the screen opens that
     * type's dialog on every resume, and after a change it hands off to MainActivity.
     */
    private lateinit var setQuickLaunchAndRun: QuickLaunchType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuickLaunchSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()

        from = intent.getStringExtra("from") ?: "empty"
        val typeInt = intent.getIntExtra("type", QuickLaunchType.Default.value)
        setQuickLaunchAndRun = QuickLaunchType.fromValue(typeInt)
        // Each action row opens the dialog preselected on its own type. The device row builds a
        // new connect-dialog builder on each click, which the picker shows when it has no devices
        // to list.
        binding.bluetoothAction.setClickObserver { showQuickLaunchDialog(QuickLaunchType.Bluetooth) }
        binding.bootAction.setClickObserver { showQuickLaunchDialog(QuickLaunchType.Boot) }
        binding.iconAction.setClickObserver { showQuickLaunchDialog(QuickLaunchType.Icon) }
        binding.bluetoothDevice.setClickObserver { showBluetoothDevicePicker(createConnectDialog()) }
        AnalyticsHelper.openQuickLaunchSettings(from)
    }

    /**
     * Packs the selected type, the non-cancelable flag and the source tag into the fragment
     * arguments. The dialog is shown with its class name as the tag.
     */
    private fun showQuickLaunchDialog(type: QuickLaunchType) {
        val context = baseContext
        val subtitle = getSubtitleForType(context, type)
        val dialog = QuickLaunchDialog()
        val bundle = Bundle()
        bundle.putInt(QuickLaunchDialog.selectedKey, type.value)
        // The flag is true when the screen was opened for a specific type, or when the stored
        // action is null, blank or "disable". For example, with the type Default and an Icon
        // action of "disable", the flag is true; with an Icon action of "foreground", it is false.
        bundle.putBoolean(
            QuickLaunchDialog.notCancelableKey,
            setQuickLaunchAndRun != QuickLaunchType.Default ||
                    subtitle.isNullOrBlank() || subtitle == "disable"
        )
        bundle.putString(QuickLaunchDialog.fromKey, from)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, QuickLaunchDialog::class.java.name)
    }

    /**
     * Falls back to the connect prompt when there is no adapter, no connect permission or the
     * adapter is off. Otherwise the device list is built asynchronously by the profile listeners,
     * which receive the same builder to show if they find nothing.
     */
    private fun showBluetoothDevicePicker(connectedDevicesDialog: AlertDialog.Builder) {
        val context = baseContext
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null || !SoundHelper.hasBluetoothConnectPermission(context) || !bluetoothAdapter.isEnabled) {
            connectedDevicesDialog.show()
        } else {
            // Devices are collected from A2DP first, then from the headset profile
            bluetoothAdapter.getProfileProxy(
                context,
                ProfileRequestListener(bluetoothAdapter, context, this, connectedDevicesDialog),
                BluetoothProfile.A2DP
            )
        }
    }

    /**
     * Returns the stored action string for the Bluetooth, Boot or Icon type. Any other type, such
     * as Default, yields null, which the caller treats as "not set".
     */
    private fun getSubtitleForType(context: Context, type: QuickLaunchType): String? {
        val settingsStore = Settings2.get(context)
        return when (type) {
            QuickLaunchType.Bluetooth -> settingsStore.quickLaunchBluetoothAction
            QuickLaunchType.Boot -> settingsStore.quickLaunchBootAction
            QuickLaunchType.Icon -> settingsStore.quickLaunchIconAction
            else -> null
        }
    }

    /**
     * Builds, but does not show, the "connect a device" prompt. The analytics event is logged each
     * time a builder is built, even on the path where the picker finds devices and never shows it.
     */
    private fun createConnectDialog(): AlertDialog.Builder {
        val context = baseContext
        var dialog = AlertDialog.Builder(this)
            .setTitle(R.string.dialog_quick_connectDevice)
            .setPositiveButton(R.string.dialog_quick_connectDeviceDone) { di: DialogInterface, _ ->
                di.dismiss()
                // Retrying re-runs the whole picker with a new builder, so a device connected
                // meanwhile is picked up.
                showBluetoothDevicePicker(createConnectDialog())
            }
            .setNeutralButton(R.string.dialog_cancel) { di: DialogInterface, _ ->
                di.dismiss()
            }
        AnalyticsHelper.showQuickLaunchConnectDevice()
        val settingsStore = Settings2.get(context)
        // The negative button is offered only when a device name is saved. It clears the saved
        // name and address, turns Bluetooth quick launch off in the same edit, and then collapses
        // the Bluetooth row.
        if (settingsStore.quickLaunchBluetoothName.isNotBlank()) {
            dialog = dialog.setNegativeButton(R.string.dialog_quick_connectDeviceOff) { _: DialogInterface, _ ->
                settingsStore.edit()
                    .putString("quickLaunchBluetoothName", "")
                    .putString("quickLaunchBluetoothAddress", "")
                    .putBoolean("quickLaunchBluetooth", false)
                    .apply()
                updateBluetoothRow(false)
            }
        }
        return dialog
    }

    /**
     * Re-reads Settings2 on every resume, so the switches and labels reflect values written by the
     * dialog or by an earlier visit.
     */
    override fun onResume() {
        super.onResume()
        val context = baseContext
        val settingsStore = Settings2.get(context)
        updateBluetoothRow(settingsStore.isQuickLaunchBluetooth)
        updateBootRow(settingsStore.isQuickLaunchPower)
        updateIconRow(settingsStore.isQuickLaunchIcon)
        // The list of navigation apps is built once per resume and shared by all three subtitle
        // lookups and by the toggle observers below.
        val navigationApps = QuickLaunchLabels.buildNavigationApps(context)
        binding.bluetoothAction.setSubtitle(QuickLaunchLabels.getDrivingAppLabel(context, settingsStore.quickLaunchBluetoothAction, navigationApps))
        binding.bootAction.setSubtitle(QuickLaunchLabels.getDrivingAppLabel(context, settingsStore.quickLaunchBootAction, navigationApps))
        binding.iconAction.setSubtitle(QuickLaunchLabels.getDrivingAppLabel(context, settingsStore.quickLaunchIconAction, navigationApps))
        updateBluetoothSubtitle(settingsStore)
        // Reopens the requested dialog on each resume. Once a change is made, onQuickLaunchChanged
        // finishes the activity, so this repeats only if the user returns without changing
        // anything.
        if (setQuickLaunchAndRun != QuickLaunchType.Default) {
            showQuickLaunchDialog(setQuickLaunchAndRun)
        }

        // Observers are set in onResume so they capture the Settings2 and navigation apps read
        // here.
        binding.bluetoothEnable.setClickObserver {
            // The new value is the stored flag inverted, not the switch's own state. Turning the
            // trigger on while its action is "disable" also sets the action to "foreground" in the
            // same edit and shows that label at once.
            val newValue = !settingsStore.isQuickLaunchBluetooth
            val editor = settingsStore.edit().putBoolean("quickLaunchBluetooth", newValue)
            if (newValue && settingsStore.quickLaunchBluetoothAction == "disable") {
                editor.putString("quickLaunchBluetoothAction", "foreground")
                binding.bluetoothAction.setSubtitle(QuickLaunchLabels.getDrivingAppLabel(context, "foreground", navigationApps))
            }
            editor.apply()
            updateBluetoothRow(newValue)
        }
        binding.bootEnable.setClickObserver {
            val newValue = !settingsStore.isQuickLaunchPower
            val editor = settingsStore.edit().putBoolean("quickLaunchPower", newValue)
            if (newValue && settingsStore.quickLaunchBootAction == "disable") {
                editor.putString("quickLaunchBootAction", "foreground")
                binding.bootAction.setSubtitle(QuickLaunchLabels.getDrivingAppLabel(context, "foreground", navigationApps))
            }
            editor.apply()
            updateBootRow(newValue)
        }
        binding.iconEnable.setClickObserver {
            val newValue = !settingsStore.isQuickLaunchIcon
            val editor = settingsStore.edit().putBoolean("quickLaunchIcon", newValue)
            if (newValue && settingsStore.quickLaunchIconAction == "disable") {
                editor.putString("quickLaunchIconAction", "foreground")
                binding.iconAction.setSubtitle(QuickLaunchLabels.getDrivingAppLabel(context, "foreground", navigationApps))
            }
            editor.apply()
            updateIconRow(newValue)
            // Only the icon trigger also changes the launcher entry point; the other two triggers
            // affect stored settings only.
            updateShortcut(context, newValue)
        }
    }

    /**
     * From SDK 29 on, the whole Bluetooth section is hidden whatever the value is. Below that, the
     * switch mirrors the value, and the device and action rows appear only while it is on.
     */
    private fun updateBluetoothRow(newValue: Boolean) {
        if (Build.VERSION.SDK_INT >= 29) {
            binding.bluetoothHeader.visibility = View.GONE
            binding.bluetoothEnable.visibility = View.GONE
            binding.bluetoothDevice.visibility = View.GONE
            binding.bluetoothAction.visibility = View.GONE
        } else {
            binding.bluetoothEnable.isChecked = newValue
            binding.bluetoothDevice.visibility = if (newValue) View.VISIBLE else View.GONE
            binding.bluetoothAction.visibility = if (newValue) View.VISIBLE else View.GONE
        }
    }

    /**
     * Same rule as the Bluetooth row: hidden from SDK 29 on; otherwise the action row follows the
     * switch.
     */
    private fun updateBootRow(newValue: Boolean) {
        if (Build.VERSION.SDK_INT >= 29) {
            binding.bootHeader.visibility = View.GONE
            binding.bootEnable.visibility = View.GONE
            binding.bootAction.visibility = View.GONE
        } else {
            binding.bootEnable.isChecked = newValue
            binding.bootAction.visibility = if (newValue) View.VISIBLE else View.GONE
        }
    }

    /**
     * The icon section is never hidden by SDK level. Its action, image, arrow and text rows all
     * follow the switch.
     */
    private fun updateIconRow(newValue: Boolean) {
        binding.iconEnable.isChecked = newValue
        binding.iconAction.visibility = if (newValue) View.VISIBLE else View.GONE
        binding.iconImage.visibility = if (newValue) View.VISIBLE else View.GONE
        binding.iconArrow.visibility = if (newValue) View.VISIBLE else View.GONE
        binding.iconText.visibility = if (newValue) View.VISIBLE else View.GONE
    }

    /**
     * Shows the saved device name, or the "not selected" string when the name is blank, for
     * example after the device is cleared or "not selected" is picked in the list.
     */
    private fun updateBluetoothSubtitle(settingsStore: Settings2) {
        val bluetoothDeviceName = settingsStore.quickLaunchBluetoothName
        binding.bluetoothDevice.setSubtitle(
            if (bluetoothDeviceName.isNotBlank()) bluetoothDeviceName else baseContext.getString(R.string.settings_quickLaunch_bluetoothNotSelected)
        )
    }

    /**
     * Updates only the subtitle of the changed type; a Default type updates no row but is still
     * logged. The labels are resolved against the app map supplied by the caller rather than the
     * one built in onResume.
     */
    override fun onQuickLaunchChanged(type: QuickLaunchType, oldValue: String, newValue: String, drivingApps: HashMap<String, String?>) {
        val context = baseContext
        val label = QuickLaunchLabels.getDrivingAppLabel(context, newValue, drivingApps)
        when (type) {
            QuickLaunchType.Bluetooth -> binding.bluetoothAction.setSubtitle(label)
            QuickLaunchType.Boot -> binding.bootAction.setSubtitle(label)
            QuickLaunchType.Icon -> binding.iconAction.setSubtitle(label)
            else -> Unit
        }
        // Analytics receives the labels of the old and new apps, not the raw action strings.
        val getInstalledApp = QuickLaunchLabels.getAppLabel(context, oldValue, drivingApps)
        val getInstalledApp2 = QuickLaunchLabels.getAppLabel(context, newValue, drivingApps)
        AnalyticsHelper.changeQuickLaunch(getInstalledApp, getInstalledApp2, type, from)
        if (setQuickLaunchAndRun != QuickLaunchType.Default) {
            // When opened for a specific type, the new action is handed to MainActivity as the
            // "quickLaunch" extra, and this screen closes.
            startActivity(ActivityIntents.createIntent(this, MainActivity::class.java, "quickLaunch" to newValue))
            finish()
        }
    }

    /**
     * showAllOption decides both branches. When it is true, the component is always switched and
     * the launcher broadcast is always sent. When it is false, only enabling switches the
     * component, and no broadcast follows, so disabling does nothing at all.
     */
    private fun updateShortcut(context: Context, newValue: Boolean) {
        val showAllOption = CommonUtils.isNotLenovoDevice()
        if (showAllOption || newValue) {
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context.packageName, "main.java.com.usefulsoft.radardetector.QuickLaunch"),
                if (newValue) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            // Message choice: enabling with showAllOption gives addQuickLaunchIcon; enabling
            // without it gives addQuickLaunchIconToAll; disabling gives removeQuickLaunchIcon.
            Snackbar.make(
                binding.container,
                if (newValue) {
                    if (showAllOption) R.string.settings_toast_addQuickLaunchIcon
                    else R.string.settings_toast_addQuickLaunchIconToAll
                } else R.string.settings_toast_removeQuickLaunchIcon,
                Snackbar.LENGTH_LONG
            ).show()
        }
        // The legacy launcher shortcut broadcast targets QuickLaunchActivity. Its action becomes,
        // for example, com.android.launcher.action.INSTALL_SHORTCUT when enabling and
        // UNINSTALL_SHORTCUT when disabling.
        if (showAllOption) {
            val shortcutIntent = Intent(this, QuickLaunchActivity::class.java)
            shortcutIntent.setAction(Intent.ACTION_MAIN)
            shortcutIntent.putExtra("duplicate", false)
            val addIntent = Intent()
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.launcher_quickLaunchIconLabel))
            addIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.drawable.shortcut_private)
            )
            addIntent.setAction("com.android.launcher.action." + (if (newValue) "INSTALL" else "UNINSTALL") + "_SHORTCUT")
            sendBroadcast(addIntent)
        }
    }

    /**
     * First stage of the picker. It takes the A2DP connected devices, requests the HEADSET proxy
     * with that list and closes its own A2DP proxy. A disconnect callback needs no handling, so it
     * does nothing.
     */
    class ProfileRequestListener(
        private val bluetoothAdapter: BluetoothAdapter,
        private val context: Context,
        private val activity: QuickLaunchSettingsActivity,
        private val connectedDevicesDialog: AlertDialog.Builder
    ) : BluetoothProfile.ServiceListener {
        override fun onServiceConnected(i: Int, bluetoothProfile: BluetoothProfile) {
            // a copy: the profile's own list may be read-only (an empty one always is)
            val connectedDevices = bluetoothProfile.connectedDevices.toMutableList()
            bluetoothAdapter.getProfileProxy(
                context,
                DeviceCollectListener(bluetoothAdapter, connectedDevices, activity, connectedDevicesDialog, context),
                BluetoothProfile.HEADSET
            )
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, bluetoothProfile)
        }

        override fun onServiceDisconnected(i: Int) = Unit

        /**
         * Second stage. It appends the headset devices and then the bonded devices that are not
         * already in the list, so the order is A2DP, then headset, then bonded, with each device
         * listed once. deviceSet is the mutable copy made in the first stage.
         */
        class DeviceCollectListener(
            private val bluetoothAdapter: BluetoothAdapter,
            private val deviceSet: MutableList<BluetoothDevice>,
            private val activity: QuickLaunchSettingsActivity,
            private val connectedDevicesDialog: AlertDialog.Builder,
            private val context: Context
        ) : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(i: Int, bluetoothProfile: BluetoothProfile) {
                val connectedDevices = bluetoothProfile.connectedDevices
                val tempSet = ArrayList<BluetoothDevice>()
                for (connectedDevice in connectedDevices) {
                    if (!deviceSet.contains(connectedDevice)) {
                        tempSet.add(connectedDevice)
                    }
                }
                deviceSet.addAll(tempSet)
                val bondedDevices = bluetoothAdapter.bondedDevices
                // The temp list is reused for the bonded pass, so it must be emptied before it
                // collects the bonded devices.
                tempSet.clear()
                for (bondedDevice in bondedDevices) {
                    if (!deviceSet.contains(bondedDevice)) {
                        tempSet.add(bondedDevice)
                    }
                }
                deviceSet.addAll(tempSet)
                // With no devices at all, the connect prompt is shown instead, unless the activity
                // is already finishing. The HEADSET proxy is closed on every return path.
                if (deviceSet.size == 0) {
                    if (!activity.isFinishing) {
                        connectedDevicesDialog.show()
                    }
                    bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfile)
                    return
                }
                // Entry 0 of the display list is "not selected", so device i2 sits at row i2 + 1.
                // For example, if the saved address matches the third device (i2 = 2),
                // checkedIndex is 3; with no match it stays 0.
                val savedBluetoothAddress = Settings2.get(context).quickLaunchBluetoothAddress
                val list = ArrayList<String>()
                list.add(context.getString(R.string.settings_quickLaunch_bluetoothNotSelected))
                var checkedIndex = 0
                for (i2 in 0 until deviceSet.size) {
                    val bluetoothDevice = deviceSet.elementAt(i2)
                    // A device without a readable name is listed by its address.
                    list.add(bluetoothDevice.name ?: bluetoothDevice.address)
                    if (bluetoothDevice.address == savedBluetoothAddress) {
                        checkedIndex = i2 + 1
                    }
                }
                // Finishing is checked again because the proxy callbacks arrive asynchronously,
                // after the activity may have begun to close.
                if (activity.isFinishing) {
                    bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfile)
                    return
                }
                val arrayAdapter = ArrayAdapter(context, R.layout.select_dialog_singlechoice, list)
                AlertDialog.Builder(activity).setSingleChoiceItems(arrayAdapter, checkedIndex, { di: DialogInterface, i3: Int ->
                    // Item 0 is "not selected", the devices follow it
                    val choosenBluetoothDevice = if (i3 == 0) null else deviceSet.elementAt(i3 - 1) as BluetoothDevice?
                    val name = if (i3 == 0) "" else choosenBluetoothDevice!!.name ?: choosenBluetoothDevice.address
                    val address = if (i3 == 0) "" else choosenBluetoothDevice!!.address
                    // Picking row 0 saves an empty name and address, which the subtitle then shows
                    // as "not selected". The Bluetooth enable flag is left unchanged either way.
                    val settingsStore = Settings2.get(context)
                    settingsStore.edit()
                        .putString("quickLaunchBluetoothName", name)
                        .putString("quickLaunchBluetoothAddress", address)
                        .apply()
                    activity.updateBluetoothSubtitle(settingsStore)
                    di.dismiss()
                }).show()
                // Analytics receives the full display list, including the "not selected" entry.
                AnalyticsHelper.showQuickLaunchBluetoothDevices(list)
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfile)
            }

            override fun onServiceDisconnected(i: Int) = Unit
        }
    }

    companion object
}
