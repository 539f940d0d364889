/*
 * Lets the user choose one of three Bluetooth audio modes and stores each choice in Settings2 as
 * two booleans, "noA2dp" and "soundRadioInterrupt". When SoundHelper reports that it is available,
 * each choice also plays a sound demo. onCreate wires the three items, restores the saved mode
 * through modeFromSettings and registers a receiver that shows a snackbar on every ACL connect or
 * disconnect; onDestroy unregisters it. The lifecycle callbacks keep a static flag, read through
 * isVisible, that is true only while the screen is shown. A selection is drawn in two steps: the
 * other items are cleared at once and the chosen one is marked after 200 ms.
 */
package app.ray.smartdriver.settings.gui

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.settings.BluetoothMode
import app.ray.smartdriver.sound.SoundHelper
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import app.core.ActivityBluetoothModeBinding
import app.core.Settings2
import ray.radardetector.R

class SettingsBluetoothModeActivity : BaseSettingsActivity() {
    private lateinit var binding: ActivityBluetoothModeBinding
    /**
     * Created while the activity is constructed, so it uses the main thread's looper and the
     * delayed selection runs on the UI thread.
     */
    private val modeHandler = Handler()

    override fun getAnalyticsScreenName(): String = "Настройки Bluetooth"

    /**
     * Clears the two other items at once; the chosen item is marked only after the delay, or at
     * once as well when isInitial is true, so the restored mode shows immediately on open.
     */
    private fun setMode(mode: BluetoothMode, isInitial: Boolean) {
        when (mode) {
            BluetoothMode.Auto -> {
                binding.handsetMode.isSelected = false
                binding.speakerMode.isSelected = false
            }
            BluetoothMode.Handset -> {
                binding.autoMode.isSelected = false
                binding.speakerMode.isSelected = false
            }
            BluetoothMode.Speaker -> {
                binding.autoMode.isSelected = false
                binding.handsetMode.isSelected = false
            }
        }
        if (isInitial) showSelectedMode(mode)
        // Dropping pending posts means that after quick taps only the last mode gets marked;
        // without it, an older post could re-select an item a later call had cleared, leaving two
        // items selected.
        modeHandler.removeCallbacksAndMessages(null)
        modeHandler.postDelayed({ showSelectedMode(mode) }, 200)
    }

    /**
     * Writes noA2dp=false and soundRadioInterrupt=true; modeFromSettings maps any noA2dp=false to
     * Auto, so the second flag does not change the mode read back.
     */
    fun selectAuto() {
        setMode(BluetoothMode.Auto, false)
        val settings = Settings2.get(baseContext)
        settings.edit()
            .putBoolean("noA2dp", false)
            .putBoolean("soundRadioInterrupt", true)
            .apply()
        playSoundDemo(baseContext)
    }

    private fun playSoundDemo(c: Context) {
        // When sound is unavailable, neither the snackbar nor the playback happens.
        if (SoundHelper.isAvailable(c)) {
            Snackbar.make(binding.snackbarAnchor, R.string.soundPlayDemo, BaseTransientBottomBar.LENGTH_SHORT).show()
            soundHelper.startPlayback(c)
        }
    }

    private fun showSelectedMode(mode: BluetoothMode) {
        when (mode) {
            BluetoothMode.Auto -> binding.autoMode.isSelected = true
            BluetoothMode.Handset -> binding.handsetMode.isSelected = true
            BluetoothMode.Speaker -> binding.speakerMode.isSelected = true
        }
    }

    /**
     * Writes noA2dp=true and soundRadioInterrupt=true, which modeFromSettings reads back as
     * Handset.
     */
    private fun selectHandset() {
        setMode(BluetoothMode.Handset, false)
        val settings = Settings2.get(baseContext)
        settings.edit()
            .putBoolean("noA2dp", true)
            .putBoolean("soundRadioInterrupt", true)
            .apply()
        playSoundDemo(baseContext)
    }

    /**
     * Writes noA2dp=true and soundRadioInterrupt=false, which modeFromSettings reads back as
     * Speaker.
     */
    private fun selectSpeaker() {
        setMode(BluetoothMode.Speaker, false)
        val settings = Settings2.get(baseContext)
        settings.edit()
            .putBoolean("noA2dp", true)
            .putBoolean("soundRadioInterrupt", false)
            .apply()
        playSoundDemo(baseContext)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBluetoothModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()
        val c = baseContext
        visible = true

        // Must be assigned before any click, because every select method ends in playSoundDemo,
        // which uses this lateinit field.
        soundHelper = SoundHelper(c)

        binding.autoMode.setClickObserver { selectAuto() }
        binding.handsetMode.setClickObserver { selectHandset() }
        binding.speakerMode.setClickObserver { selectSpeaker() }

        binding.autoMode.setIconTinted(R.drawable.ic_settings_bt_mode_auto, R.color.text)
        binding.handsetMode.setIconTinted(R.drawable.ic_settings_bt_mode_handset, R.color.text)
        binding.speakerMode.setIconTinted(R.drawable.ic_settings_bt_mode_speaker, R.color.text)
        // Tablets get their own title and subtitle strings for the speaker item.
        binding.speakerMode.setTitle(c.getString(if (CommonUtils.isTablet(c)) R.string.settings_radar_bluetoothModeSpeakerTablet else R.string.settings_radar_bluetoothModeSpeaker))
        binding.speakerMode.setSubtitle(c.getString(if (CommonUtils.isTablet(c)) R.string.settings_radar_bluetoothModeSpeakerSubtitleTablet else R.string.settings_radar_bluetoothModeSpeakerSubtitle))
        val modeSettings = Settings2.get(c)
        setMode(modeFromSettings(modeSettings), true)
        bluetoothDevices = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!

                val deviceName = device.name
                // Under this filter any other action is ACL_DISCONNECTED, so it gets the
                // disconnected message.
                val isConnected = BluetoothDevice.ACTION_ACL_CONNECTED == intent.action
                val message = c.getString(if (isConnected) R.string.bluetooth_connected else R.string.bluetooth_disconnected,
                        deviceName)
                Snackbar.make(binding.snackbarAnchor, message, BaseTransientBottomBar.LENGTH_LONG).show()
            }
        }
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(bluetoothDevices, filter)
    }

    override fun onDestroy() {
        visible = false
        unregisterReceiver(bluetoothDevices)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        visible = false
    }

    override fun onResume() {
        super.onResume()
        visible = true
    }

    override fun onStop() {
        super.onStop()
        visible = false
    }

    companion object {
        /**
         * Shared by every instance through the companion; onCreate and onResume set it, while
         * onPause, onStop and onDestroy clear it.
         */
        private var visible = false

        val isVisible: Boolean
            get() = visible

        /**
         * With noA2dp=false the result is Auto whatever the second flag holds; with true/true it
         * is Handset and with true/false it is Speaker.
         */
        fun modeFromSettings(settings: Settings2): BluetoothMode {
            if (settings.isNoA2dp) {
                return if (settings.isSoundRadioInterrupt) {
                    BluetoothMode.Handset
                } else BluetoothMode.Speaker
            }
            return BluetoothMode.Auto
        }
    }

    private lateinit var soundHelper : app.ray.smartdriver.sound.SoundHelper
    lateinit var bluetoothDevices : BroadcastReceiver
}
