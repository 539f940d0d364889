/*
 * Drives the app's trigger entry points under Robolectric: the quick-launch alias and its
 * settings, pushes handed straight to the listener service, Bluetooth and power broadcasts,
 * activity-recognition broadcasts and a car-launcher command. Each step sends an intent or builds
 * an activity, drains the main looper, then reads the next started activity, stopped service or
 * posted notification from the shadows. setUp marks onboarding done, grants Bluetooth connect and
 * names the fake car before each test. tearDown clears the running ride and the referral premium,
 * because AppContainer state is static and would carry into the next test.
 */
package app.ray.smartdriver.quicklaunch

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.AppContainer
import app.core.PreferencesStore
import app.core.Settings2
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.general.LauncherReceiver
import app.ray.smartdriver.general.RideService
import app.ray.smartdriver.licensing.ui.PremiumDiscountActivity
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.push.PushListenerService
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.settings.gui.SettingsBluetoothModeActivity
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.tracking.gui.RideActivity
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import ray.radardetector.R

/** Quick launch, pushes, car Bluetooth / charger / activity triggers, car-launcher commands. */
@RunWith(RobolectricTestRunner::class)
class TriggerJobsTest {
    /**
     * These getters are computed on each access, so they always resolve against the application of
     * the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = Settings2.get(app)
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications get() = shadowOf(manager)
    /**
     * JUnit builds a new test-class instance per test, so each test gets its own shadow device
     * with this fixed address.
     */
    private val car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")

    @Before
    fun setUp() {
        // The test WorkManager must exist before any code enqueues work; the charger test later
        // reads the unique work "ActivationPush" from it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        settings.prefs.edit().putBoolean("onboardingDone", true).apply()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // The car's name is set here because the device-picker test expects "MYCAR" to be stored
        // along with the address.
        shadowOf(car).setName("MYCAR")
        // statics outlive a test in the shared sandbox: no Bluetooth-mode screen left open by another test
        ReflectionHelpers.setStaticField(SettingsBluetoothModeActivity::class.java, "visible", false)
    }

    @After
    fun tearDown() {
        AppContainer.instance.manager.setRideRunning(false)
        AppContainer.referral.setFreePremiumEnd(0) // the referral push's premium would outlive the test
    }

    /**
     * Broadcast receivers and posted UI work run on the main looper, so nothing they do is visible
     * until it is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        idle()
    }

    private fun bluetooth(action: String) = broadcast(Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, car))

    /**
     * Each call removes one entry from the application's queue of started activities and returns
     * null when the queue is empty, so calls must follow the order of the starts.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    /**
     * A launcher intent aimed at the activity alias by its class name, as a tap on the home-screen
     * icon would send it.
     */
    private fun alias() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setComponent(ComponentName(app, "main.java.com.usefulsoft.radardetector.QuickLaunch"))

    /**
     * The cast throws if the latest dialog is not an AppCompat AlertDialog, so a wrong dialog
     * fails the test here.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun quickLaunchIsSetUpThenStartsRideAndTakesPairedCar() {
        // not set: the home-screen alias opens its settings to pick an action, which then runs
        Robolectric.buildActivity(QuickLaunchActivity::class.java, alias()).setup()
        // With no action chosen yet, the alias is expected to hand off to the settings screen.
        val toSettings = next()
        assertEquals(QuickLaunchSettingsActivity::class.java.name, toSettings.component!!.className)
        val screen = Robolectric.buildActivity(QuickLaunchSettingsActivity::class.java, toSettings).setup().get()
        idle()
        // Clicking position 0 picks the first listed action; the test expects it to start
        // MainActivity with quickLaunch set to "foreground".
        latestDialog().listView.performItemClick(null, 0, 0)
        val run = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, run.component!!.className)
        assertEquals("foreground", run.getStringExtra("quickLaunch"))

        // set: the alias starts the ride at once (start and overlay permissions granted, GPS on)
        Robolectric.buildActivity(QuickLaunchActivity::class.java, alias()).setup()
        val again = next()
        assertEquals("foreground", again.getStringExtra("quickLaunch"))
        // These permissions, the GPS provider and the overlay flag are set before MainActivity is
        // built, so its start checks pass and it goes on to the ride.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, again).setup().get()
        var ride: Intent? = null
        // Polls up to 50 times with a 50 ms sleep (about 2.5 s in all) and stops polling as soon
        // as an activity has been started.
        repeat(50) { if (ride == null) { Thread.sleep(50); idle(); ride = shadowOf(main).nextStartedActivity } } // the base loads in the background
        assertEquals(RideActivity::class.java.name, ride?.component?.className)

        // the paired car is offered in the device picker and stored when picked (the Bluetooth
        // rows show up to Android 9 only; the row is clicked here all the same)
        val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter())
        adapter.setEnabled(true)
        // Bonding the car is what makes it appear among the picker's rows.
        adapter.setBondedDevices(setOf(car))
        adapter.setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp::class.java))
        adapter.setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        val plain = Robolectric.buildActivity(QuickLaunchSettingsActivity::class.java).setup().get()
        plain.findViewById<android.view.View>(R.id.bluetoothDevice)!!.performClick()
        idle()
        // Position 1 is clicked; the test expects that row to be the car, whose address and name
        // are then stored.
        latestDialog().listView.performItemClick(null, 1, 1)
        assertEquals("00:11:22:33:44:55", settings.quickLaunchBluetoothAddress)
        assertEquals("MYCAR", settings.quickLaunchBluetoothName)
    }

    @Test
    fun eachPushOpensItsScreen() {
        // Seconds since the epoch plus seven days: a current value of 1,000,000 s gives "1604800".
        val weekAhead = (System.currentTimeMillis() / 1000 + 7 * 86400).toString()
        // Spread into each map with *text so every push that shows text carries the same title and
        // body.
        val text = arrayOf("push_title" to "Title", "push_text" to "Text")
        // push type -> (its data, notification id, screen the tap opens; null = the main screen itself)
        val pushes = listOf(
            Triple(mapOf("push_type" to "rph_sd_referral", "free_premium_end" to weekAhead), 4, ReferralStatusActivity::class.java),
            Triple(mapOf("push_type" to "referral_invite", *text), 3, ReferralStatusActivity::class.java),
            Triple(mapOf("push_type" to "fines", *text), 6, FinesActivity::class.java),
            Triple(mapOf("push_type" to "deferred_payment", "days_left" to "3", *text), 9, null),
            Triple(mapOf("push_type" to "first_week_discount", *text), 11, PremiumDiscountActivity::class.java),
            Triple(mapOf("push_type" to "after_unsubscribe", *text), 10, PremiumDiscountActivity::class.java),
            Triple(mapOf("push_type" to "web", "url" to "https://example.org/poll", "name" to "Poll", *text), 5, WebActivity::class.java),
        )
        val service = Robolectric.buildService(PushListenerService::class.java).create().get()
        for ((data, id, screen) in pushes) {
            // The message id "m-<id>" is set so the posted notification can be looked up with that
            // string as its tag.
            val bundle = Bundle().apply { putString("google.message_id", "m-$id"); data.forEach { putString(it.key, it.value) } }
            service.onMessageReceived(RemoteMessage(bundle))
            // Tries the tagged lookup first and falls back to an untagged one with the same id.
            val posted = notifications.getNotification("m-$id", id) ?: notifications.getNotification(id)
            // The content intent's last saved intent is the one handed to MainActivity, as if the
            // notification had been tapped.
            val tap = shadowOf(posted.contentIntent).savedIntents.last()
            val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
            idle()
            // The push type is the failure message; for the deferred payment the expected class is
            // null, meaning MainActivity starts no further screen.
            assertEquals(data["push_type"], screen?.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun carBluetoothOffersThenStartsAndStopsRide() {
        // an unknown device: quick launch with it is offered; "yes" stores it and starts the ride
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED)
        // The test expects the offer for an unknown device to be posted under notification id 8.
        val offer = notifications.getNotification(8)
        assertNotNull(offer)
        // The first action of the offer is the "yes" button, and its saved intent opens
        // QuickLaunchActivity.
        val yes = shadowOf(offer.actions[0].actionIntent).savedIntent
        Robolectric.buildActivity(QuickLaunchActivity::class.java, yes).setup()
        assertEquals("foreground", next().getStringExtra("quickLaunch"))
        assertEquals(car.address, settings.quickLaunchBluetoothAddress)

        // the chosen car connects again: the ride starts through quick launch
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED)
        val launch = next()
        assertEquals(QuickLaunchActivity::class.java.name, launch.component!!.className)
        // getIntExtra defaults to 0, so a missing type extra fails against the Bluetooth value.
        assertEquals(QuickLaunchType.Bluetooth.value, launch.getIntExtra("type", 0))

        // it disconnects while the ride runs: the ride stops
        AppContainer.instance.manager.setRideRunning(true)
        bluetooth(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        assertEquals(RideService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Besides stopping the service, a disconnect is expected to start an activity carrying
        // quickStop = true.
        assertEquals(true, next().getBooleanExtra("quickStop", false))
    }

    @Test
    fun chargerAndActivityTriggersShowActivationNotification() {
        // charger (acts up to Android 9): a timer job, and when it fires the notification
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to Android 9 for the broadcast alone; the finally block restores the
        // real level even if the broadcast throws, so later code and tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            broadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // single() fails unless exactly one work item is registered under that unique name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ActivationPush").get().single()
        // Marking the initial delay as met runs the delayed work at once instead of waiting for
        // its timer.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
        assertNotNull(notifications.getNotification(12))
        // Clearing every notification here lets the later null check show that the Bluetooth
        // connect alone posts nothing.
        manager.cancelAll()

        // a device already offered connects: activity detection runs; driving, then standing still -> notification
        settings.addDevice(car.address)
        shadowOf(car).setName("Headphones")
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED)
        assertNull(notifications.getNotification(12))
        // Play services connected and requested updates (no Play services under Robolectric)
        PreferencesStore.of(app).editor().putLong(PreferencesStore.LastStartKey, System.currentTimeMillis()).apply()
        // IN_VEHICLE then STILL, each at confidence 95, are serialized under the extra that
        // ActivityRecognitionResult reads back from an intent; the notification is expected only
        // after both.
        for (activity in listOf(DetectedActivity.IN_VEHICLE, DetectedActivity.STILL)) {
            val result = ActivityRecognitionResult(DetectedActivity(activity, 95), System.currentTimeMillis(), SystemClock.elapsedRealtime())
            broadcast(Intent("app.ray.smartdriver.general.ACTION_ACTIVITY_RECOGNITION")
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", SafeParcelableSerializer.serializeToBytes(result)))
        }
        assertNotNull(notifications.getNotification(12))
    }

    @Test
    fun carLauncherStopCommandStopsRide() {
        AppContainer.instance.manager.setRideRunning(true)
        // With a ride marked running, this launcher broadcast with command 10 is expected to stop
        // RideService.
        broadcast(Intent("com.autolauncher.motorcar.RADAR_BROAD").putExtra("command", 10))
        assertEquals(RideService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
