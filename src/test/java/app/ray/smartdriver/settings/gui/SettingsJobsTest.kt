/*
 * Walks the settings screens starting at SettingsActivity, as a user would tap through them. open
 * taps a row, takes the activity that the tap started and builds it, so nested calls such as
 * open(open(list, radar), speedCamera) follow the user's path. pick makes choices in dialog
 * fragments: it idles the main looper so the fragment is attached before it is looked up by tag.
 * Each test then checks the value stored in Settings2. Premium rows are checked to open a screen
 * with a "feature" extra and leave the stored value as it was.
 */
package app.ray.smartdriver.settings.gui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.core.Settings2
import app.core.WarningDistanceDialog
import app.ray.smartdriver.settings.BackgroundMode
import app.ray.smartdriver.settings.BluetoothMode
import app.ray.smartdriver.settings.SpeedCameraOptions
import app.ray.smartdriver.settings.Theme
import app.ray.smartdriver.tracking.RadarMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import ray.radardetector.R

/** The settings jobs, from the settings list that the main screen opens, row by row as a user taps. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val settings get() = Settings2.get(context)

    private fun settingsList(): Activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** Taps the row and starts the screen it asks for. */
    private fun open(from: Activity, row: Int): Activity {
        from.findViewById<View>(row)!!.performClick()
        val next = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun pick(activity: Activity, tag: String, position: Int) {
        ShadowLooper.idleMainLooper()
        // The cast fails if the activity is not a FragmentActivity or no fragment has that tag.
        val dialog = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        shadowOf((dialog.dialog as AlertDialog).listView).performItemClick(position)
    }

    @Test
    fun radarModeUnitsDistanceAndThemeAreStored() {
        val radar = open(settingsList(), R.id.radar)
        radar.findViewById<View>(R.id.radarMode)!!.performClick()
        // The list position passed is RadarMode.Moto.value, so this relies on the mode's value
        // matching its row.
        pick(radar, "RadarModeDialog", RadarMode.Moto.value)
        assertEquals(RadarMode.Moto, settings.mode)
        radar.findViewById<View>(R.id.distance)!!.performClick()
        // Position 2 in the distance dialog is expected to store 750.
        pick(radar, WarningDistanceDialog::class.java.name, 2)
        assertEquals(750, settings.warningDistance)
        radar.findViewById<View>(R.id.units)!!.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The listener is called directly with the miles item, which is expected to store units 1.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.miles))
        assertEquals(1, settings.units)
        open(radar, R.id.theme).findViewById<View>(R.id.darkTheme)!!.performClick()
        assertEquals(Theme.Dark, settings.theme)
    }

    @Test
    fun alertTypesAndSpeedCameraOptionsAreStored() {
        val alerts = open(open(settingsList(), R.id.radar), R.id.speedCamera) as SettingsAlertsActivity
        // The current value is read first, so the toggle is checked whatever the starting state
        // is.
        val noCamera = settings.isAlertNoCamera
        alerts.findViewById<View>(R.id.othersNoCameras)!!.performClick()
        assertEquals(!noCamera, settings.isAlertNoCamera)
        val speed = open(alerts, R.id.speedControl)
        speed.findViewById<View>(R.id.speedCameraOver20)!!.performClick()
        speed.findViewById<View>(R.id.speedExceed15)!!.performClick()
        // The main looper is run 300 ms ahead before the stored values are checked.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(SpeedCameraOptions.Over20, settings.speedExceedCamera)
        assertEquals(15, settings.speedExceedValue)
        val list = open(alerts, R.id.dangersControl).findViewById<android.widget.ListView>(R.id.listView)
        // populateItems creates the list's rows so that performItemClick can act on them.
        shadowOf(list).populateItems()
        // row 0 is the header, row 1 the first type (Ambush)
        shadowOf(list).performItemClick(1)
        assertFalse(settings.showAmbush)
        // With Ambush turned off, 19 alerts are expected to count as enabled.
        assertEquals(19, alerts.countEnabledAlerts(context))
        // A second click on the same row turns Ambush back on.
        shadowOf(list).performItemClick(1)
        assertTrue(settings.showAmbush)
    }

    @Test
    fun premiumRowsUnpaidOpenPremiumAndChangeNothing() {
        val radar = open(settingsList(), R.id.radar)
        val voice = settings.voice
        radar.findViewById<View>(R.id.voice)!!.performClick()
        assertTrue(shadowOf(radar).nextStartedActivity.hasExtra("feature"))
        assertEquals(voice, settings.voice)
        val mode = open(open(radar, R.id.background), R.id.backgroundMode)
        mode.findViewById<View>(R.id.always)!!.performClick()
        assertTrue(shadowOf(mode).nextStartedActivity.hasExtra("feature"))
        // An unpaid user's background mode is expected to stay Off after the tap.
        assertEquals(BackgroundMode.Off, settings.getBackgroundMode(context))
    }

    @Test
    fun bluetoothModeIsStoredWidgetRowsLockedUnpaid() {
        val radar = open(settingsList(), R.id.radar)
        open(radar, R.id.bluetooth).findViewById<View>(R.id.handsetMode)!!.performClick()
        assertEquals(BluetoothMode.Handset, SettingsBluetoothModeActivity.modeFromSettings(settings))
        // the widget rows stay locked while the background mode is Off, which it is for every unpaid user
        settings.edit().putInt("backgroundMode", BackgroundMode.BySettings.value).apply()
        val background = open(radar, R.id.background) as FragmentActivity
        background.findViewById<View>(R.id.showWidget)!!.performClick()
        ShadowLooper.idleMainLooper()
        // No fragment under that tag means the widget dialog was never shown.
        assertEquals(null, background.supportFragmentManager.findFragmentByTag("showWidgetDialog"))
    }

    @Test
    fun volumeSliderPlaysTheDemoAtTheChosenVolume() {
        // the volume of each sound that reaches the player
        val played = mutableListOf<Float>()
        // Each played sound is given a 100 ms length with an event at 50 ms that records the
        // player's left volume.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(100, 0).apply { scheduleEventAtOffset(50) { _, player -> played.add(player.leftVolume) } }
        }
        // sounds only (no voice): the demo is the alert sound
        settings.edit().putInt("voice", 0).apply()
        val radar = open(settingsList(), R.id.radar)
        val slider = radar.findViewById<SeekBar>(R.id.volumeSeekBar)!!
        // The progress is set and then the stop-touch callback fired by hand, as a user releasing
        // the slider would trigger it.
        slider.progress = 40
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        // One second of looper time lets the demo start and reach its 50 ms event.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(40, settings.soundVolume)
        // the demo at the new volume (the shadow may report one playback's event twice)
        assertEquals(setOf(0.4f), played.toSet())
    }

    @Test
    fun sevenHeaderTapsUnlockTheExperimentalScreen() {
        val activity = settingsList()
        // Six taps are not enough to unlock; the seventh tap below opens it and shows the
        // experimental row.
        repeat(6) { activity.findViewById<View>(R.id.header)!!.performClick() }
        assertFalse(settings.isExperimentalOpened())
        activity.findViewById<View>(R.id.header)!!.performClick()
        assertTrue(settings.isExperimentalOpened())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.experimental)!!.visibility)
    }
}
