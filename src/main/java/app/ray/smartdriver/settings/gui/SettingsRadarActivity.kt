/*
 * Radar-alert settings screen. onCreate inflates the binding, reads Settings2 once to seed volume,
 * voice, row visibility and the two switches, then wires each row to a toggle, dialog, popup menu
 * or child settings activity. onResume reads Settings2 again to refresh subtitles, so values
 * changed in child activities show when the user returns. The dialog callbacks
 * (onRadarModeChanged, onVoiceChanged, onWarningDistanceChanged) only redraw subtitles. Toggles
 * and selections write straight to Settings2 with edit().put…apply() under the keys "duckMusic",
 * "soundOnCall", "soundVolume" and "units". Every method touches binding, so none may run before
 * onCreate has set it.
 */
package app.ray.smartdriver.settings.gui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.PopupMenu
import androidx.core.view.isVisible
import app.core.ActivityIntents
import app.core.AppContainer
import app.core.DeviceInfo
import app.core.IconAnimator
import app.core.RadarActivity
import app.core.RadarModeDialog
import app.core.SettingsRadarBinding
import app.core.Settings2
import app.core.SettingsTextFormatter
import app.core.VoiceDialogFragment
import app.core.WarningDistanceDialog
import app.core.WarningDistanceListener
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.settings.BackgroundMode
import app.ray.smartdriver.settings.BluetoothMode
import app.ray.smartdriver.settings.Theme
import app.ray.smartdriver.sound.SoundHelper
import app.ray.smartdriver.tracking.RadarMode
import app.ray.smartdriver.utils.IntentHelper
import ray.radardetector.R

class SettingsRadarActivity : BaseSettingsActivity(), RadarActivity, VoiceChangedListener, WarningDistanceListener {
    private lateinit var binding: SettingsRadarBinding
    /**
     * Last volume applied from the seek bar. onStopTrackingTouch compares it with the new value to
     * choose the icon transition. For example, going from 0 to 40 animates the muted icon to the
     * play icon.
     */
    private var volume: Int = 0
    /**
     * Lazy, so baseContext is first read on the first demo playback, after the activity already
     * has a context.
     */
    private val soundHelper by lazy { SoundHelper(baseContext) }

    /**
     * Handset gives the handset label and Speaker gives the tablet or phone speaker label,
     * depending on CommonUtils.isTablet. Any other mode keeps the auto label.
     */
    private fun updateBluetoothSubtitle(mode: BluetoothMode) {
        var labelRes = if (mode == BluetoothMode.Handset) {
            R.string.settings_radar_bluetoothModeHandset
        } else {
            R.string.settings_radar_bluetoothModeAuto
        }
        if (mode == BluetoothMode.Speaker) {
            labelRes = if (CommonUtils.isTablet(baseContext)) R.string.settings_radar_bluetoothModeSpeakerTablet
            else R.string.settings_radar_bluetoothModeSpeaker
        }
        binding.bluetooth.setSubtitle(baseContext.getString(labelRes))
    }

    /**
     * Always maps to the always title and Off to the off title. Every other mode shows the
     * settings title.
     */
    private fun updateBackgroundSubtitle(mode: BackgroundMode) {
        var labelRes = when (mode) {
            BackgroundMode.Always -> R.string.settings_radar_backgroundAlwaysTitle
            else -> R.string.settings_radar_backgroundSettingsTitle
        }

        if (mode == BackgroundMode.Off) {
            labelRes = R.string.settings_radar_backgroundOffTitle
        }

        binding.background.setSubtitle(baseContext.getString(labelRes))
    }

    /**
     * voiceName goes to the subtitle unchanged, while null logging names are sent to analytics as
     * a fixed placeholder string.
     */
    override fun onVoiceChanged(oldNameForLogging: String?, newNameForLogging: String?, voiceName: String?) {
        binding.voice.setSubtitle(voiceName)

        AnalyticsHelper.trackVoiceChange(
            oldNameForLogging ?: "Пусто",
            newNameForLogging ?: "Пусто"
        )
    }

    override fun onRadarModeChanged(mode: RadarMode) {
        // Used as an expression with no else branch, so this when must cover every RadarMode
        // value, and adding a mode breaks compilation here.
        val labelRes = when (mode) {
            RadarMode.Moto -> R.string.settings_dialog_radarModeMoto
            RadarMode.Car -> R.string.settings_dialog_radarModeCar
        }

        binding.radarMode.setSubtitle(baseContext.getString(labelRes))
    }

    override fun getAnalyticsScreenName(): String {
        return "Настройки радара"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = baseContext
        binding = SettingsRadarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()

        val settings = Settings2.get(context)

        initVolume(context, settings)
        initVoiceItem(context)
        // The units row appears only when CountryUtils.isUnitedKingdom is true. The background row
        // is hidden when DeviceInfo.isBackgroundBlocked is true.
        binding.units.isVisible = CountryUtils.isUnitedKingdom(context)
        binding.background.isVisible = !DeviceInfo.isBackgroundBlocked(context)
        binding.soundOnCall.isChecked = settings.isSoundOnCall()
        binding.duckMusic.isChecked = settings.isDuckMusic()
        binding.soundOnCall.setClickObserver { toggleSoundOnCall() }
        binding.bluetooth.setClickObserver { openBluetoothSettings() }
        binding.radarMode.setClickObserver { showRadarModeDialog() }
        binding.theme.setClickObserver { openThemeSettings() }
        binding.speedCamera.setClickObserver {
            startActivity(ActivityIntents.createIntent(this, SettingsAlertsActivity::class.java))
        }
        binding.background.setClickObserver { openBackgroundSettings() }
        binding.units.setClickObserver { showUnitsMenu() }
        binding.distance.setClickObserver { showInfoDialog() }
        binding.soundPlayDemo.setOnClickListener { playSoundDemo() }
        binding.duckMusic.setClickObserver {
            // The current value is read from settings, not from the switch, then inverted, stored
            // and mirrored back into the switch.
            val newValue = !settings.isDuckMusic()
            settings.edit().putBoolean("duckMusic", newValue).apply()
            binding.duckMusic.isChecked = newValue
        }
    }

    override fun onResume() {
        super.onResume()

        val context = baseContext
        val settings = Settings2.get(context)

        // Reuses the radar mode callback so the subtitle logic lives in one place.
        onRadarModeChanged(settings.getMode())

        binding.theme.setSubtitle(context.getString(
            when (settings.getTheme()) {
                Theme.Auto -> R.string.settings_dialog_themeAuto
                Theme.Light -> R.string.settings_dialog_themeLight
                Theme.Dark -> R.string.settings_dialog_themeDark
                Theme.Black -> R.string.settings_dialog_themeBlack
            }
        ))

        binding.speedCamera.setSubtitle(SettingsTextFormatter.getSpeedCameraLabel(context, settings.getSpeedExceedCamera()))
        binding.distance.setSubtitle(context.getString(SettingsTextFormatter.getRecorderWarningDistanceRes(settings.getWarningDistance())))
        // The label comes from CommonUtils.isFirstRun, not from the stored "units" value: true
        // gives km/h, false gives mph.
        binding.units.setSubtitle(context.getString(
            if (CommonUtils.isFirstRun(context)) {
                R.string.settings_units_kmh
            } else {
                R.string.settings_units_mph
            }
        ))

        // The Bluetooth mode is derived from several settings by
        // SettingsBluetoothModeActivity.modeFromSettings, not read as a single value.
        val bluetoothMode = SettingsBluetoothModeActivity.modeFromSettings(settings)
        updateBluetoothSubtitle(bluetoothMode)
        updateBackgroundSubtitle(settings.getBackgroundMode(context))
    }

    private fun initVoiceItem(ctx: Context) {
        // With premium, a click opens the voice dialog. Without it the row is marked locked, and a
        // click starts the purchase flow for PremiumFeature.Voice along with the buy-premium toast
        // string.
        if (AppContainer.instance.getBilling().isPremium()) {
            binding.voice.setNeedPremium(false)
            binding.voice.setOnClickListener { onVoiceItemClick(ctx, this, it) }
        } else {
            binding.voice.setNeedPremium(true)
            binding.voice.setLockedClick(
                {
                    IntentHelper.buyClicked(
                        this,
                        PremiumFeature.Voice
                    )
                },
                R.string.settings_toast_buyPremium
            )
        }

        val voiceName = AppContainer.instance.getSoundNotificationService().getVoiceName(ctx)
        // The subtitle is set only when the service returns a name; otherwise the layout's default
        // subtitle stays.
        if (voiceName != null) {
            binding.voice.setSubtitle(voiceName)
        }
    }

    private fun initVolume(context: Context, settings: Settings2) {
        volume = settings.getSoundVolume()
        // The seek bar covers 0–100 and starts from the stored volume. Only onStopTrackingTouch
        // does work, so storage and analytics fire once per drag, not per step.
        binding.volumeSeekBar.max = 100
        binding.volumeSeekBar.progress = volume
        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val newVolume = seekBar.progress
                // The old value is read before the write below so analytics gets both ends of the
                // change.
                val oldVolume = settings.getSoundVolume()

                settings.edit().putInt("soundVolume", newVolume).apply()

                // There are four cases. Nonzero to 0 animates to the muted icon with no sound, and
                // 0 to 0 does nothing. 0 to n animates to the play icon and plays the demo when
                // done, and n to m plays the demo at once.
                if (newVolume == 0) {
                    if (volume != 0) {
                        //playing icon to muted
                        IconAnimator.animateIcon(context, binding.soundPlayDemo, R.drawable.ic_baseline_volume_off_24px) {}
                    }
                } else {
                    if (volume == 0) {
                        //muted icon to playing
                        IconAnimator.animateIcon(
                            context,
                            binding.soundPlayDemo,
                            R.drawable.ic_baseline_play_circle_outline_24px
                        ) { playSoundDemo() }
                    } else {
                        //already playing icon - stay same
                        playSoundDemo()
                    }
                }

                // Updated only after the comparisons above, which need the previous value.
                volume = newVolume
                AnalyticsHelper.trackVolumeChange(context, oldVolume, newVolume)
            }
        })

        // A stored volume of 0 starts with the muted icon; any other value keeps the layout's
        // icon.
        if (volume == 0) {
            binding.soundPlayDemo.setImageResource(R.drawable.ic_baseline_volume_off_24px)
        }
    }

    private fun showInfoDialog() {
        val dialog = WarningDistanceDialog()
        // The show is skipped once the activity is finishing.
        if (!isFinishing) {
            dialog.show(supportFragmentManager, WarningDistanceDialog::class.java.name)
        }
    }

    override fun onWarningDistanceChanged(newDistance: Int) {
        val context = baseContext
        val settings = Settings2.get(context)

        // newDistance is not used; the subtitle is rebuilt from the value read back from
        // Settings2.
        binding.distance.setSubtitle(baseContext.getString(SettingsTextFormatter.getRecorderWarningDistanceRes(settings.getWarningDistance())))
    }

    private fun openThemeSettings() {
        startActivity(Intent(this, SettingsThemeActivity::class.java))
    }

    private fun openBackgroundSettings() {
        startActivity(ActivityIntents.createIntent(this, SettingsBackgroundActivity::class.java))
    }

    private fun openBluetoothSettings() {
        startActivity(Intent(this, SettingsBluetoothModeActivity::class.java))
    }

    private fun playSoundDemo() {
        soundHelper.startPlayback(baseContext)
    }

    private fun showUnitsMenu() {
        // The popup is anchored to the units row with the MyPopupMenu style. The listener and menu
        // are set before show().
        PopupMenu(this, binding.units, 0, 0, R.style.MyPopupMenu).apply {
            setOnMenuItemClickListener { onUnitsSelected(it) }
            inflate(R.menu.settings_units)
            show()
        }
    }

    private fun onUnitsSelected(item: MenuItem): Boolean {
        val settings = Settings2.get(baseContext)

        val oldUnits = settings.getUnits()
        // The kilometers item maps to 0 and any other item to 1. Analytics fires only when the
        // value actually changes, but the setting and subtitle are written on every selection.
        val newUnits = if (item.itemId == R.id.kilometers) 0 else 1
        if (oldUnits != newUnits) {
            AnalyticsHelper.trackUnitsChange(newUnits)
        }

        settings.edit().putInt("units", newUnits).apply()

        binding.units.setSubtitle(item.title.toString())
        // Returning true marks the menu click as handled.
        return true
    }

    private fun toggleSoundOnCall() {
        val context = baseContext
        val settings = Settings2.get(context)

        // This reads the stored value rather than the switch state, so the switch ends up matching
        // what was written.
        val newValue = !settings.isSoundOnCall()
        settings.edit().putBoolean("soundOnCall", newValue).apply()
        binding.soundOnCall.isChecked = newValue
    }

    fun onVoiceItemClick(ctx: Context, activity: SettingsRadarActivity, view: View) {
        // The dialog gets only a flag telling whether the service returned a non-null voice list.
        val voiceList = AppContainer.instance.getSoundNotificationService().getVoiceList(ctx)
        VoiceDialogFragment.newInstance(voiceList != null).show(activity.supportFragmentManager, VoiceDialogFragment::class.java.name)
    }

    private fun showRadarModeDialog() {
        // A new dialog instance is shown on each click under this fixed tag.
        RadarModeDialog().show(supportFragmentManager, "RadarModeDialog")
    }
}
