package app.ray.smartdriver.tracking

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import ray.radardetector.R
import java.time.Duration
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.AppContainer
import app.core.Settings2
import app.ray.smartdriver.database.DatabaseLoader
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.RideService
import app.ray.smartdriver.tracking.gui.RideActivity
import app.ray.smartdriver.tracking.gui.WarningBackgroundColor
import app.ray.smartdriver.tracking.model.LocationStatus
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Issue 8's jobs: a ride started as the main screen starts it (RideActivity with start=true, which
 * starts RideService), positions fed to the location manager along a road north to the camera of
 * the bundled Russian base (res/raw/cams_ru.csv).
 */
@RunWith(RobolectricTestRunner::class)
class RideJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))
    private var service: ServiceController<RideService>? = null

    // the base's one camera, stored shifted by its build's key (build 100, direction 0)
    private val factor = Storage.computeStorageKeyFactor(100)
    private val cameraLat = Storage.shiftCoordinateNegative(61.8357306, 0, factor)
    private val cameraLon = Storage.shiftCoordinateNegative(99.9374711, 0, factor)

    @Before
    fun setUp() {
        // a fresh container (its sound service too): AppContainer is static across tests
        AppContainer.initialized = false
        app.onCreate()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        Settings2.get(app).prefs.edit().putBoolean("onboardingDone", true).apply()
        // the country (and its currency) the app stores on a fix in Russia
        CountryUtils.checkCountry(app, cameraLat, cameraLon, org.joda.time.Duration.ZERO, "test")
        // the app's clock (Joda) runs with the looper's, so a fix a second is a second apart
        val offset = System.currentTimeMillis() - SystemClock.uptimeMillis()
        DateTimeUtils.setCurrentMillisProvider { offset + SystemClock.uptimeMillis() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the ride's sounds (raw wav files) play as 100 ms clips
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    @After
    fun tearDown() {
        service?.destroy()
        DateTimeUtils.setCurrentMillisSystem()
    }

    /** Opens the ride screen as MainActivity.startRideActivity does and runs the service it starts. */
    private fun startRide(): RideActivity {
        // the base around the start, as the main screen loads it at the app's start
        AppContainer.storage.addInternetPoints(app, DatabaseLoader.loadRide(app, cameraLat - 0.02, cameraLon)!!)
        AppContainer.rideStatistics.onLaunch(app)
        val intent = Intent(app, RideActivity::class.java).putExtra("start", true).putExtra("quickLaunch", null as String?)
        val ride = Robolectric.buildActivity(RideActivity::class.java, intent).setup().get()
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(RideService::class.java.name, serviceIntent.component!!.className)
        service = Robolectric.buildService(RideService::class.java, serviceIntent).create().startCommand(0, 1)
        idle()
        return ride
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** One GPS fix [meters] south of the camera, heading north at [kmh]. */
    private fun fix(meters: Double, kmh: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = cameraLat - meters / 111_320.0
            longitude = cameraLon
            speed = (kmh / 3.6).toFloat()
            bearing = 0f
            accuracy = 5f
        }
        // a fix a second, as the service asks the GPS for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        location.time = DateTimeUtils.currentTimeMillis()
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        locations.simulateLocation(location)
        Thread.sleep(50)
        idle()
    }

    /** Drives north from [from] m before the camera to [to] m (negative: past it), a fix every [step] m. */
    private fun drive(from: Int, to: Int, kmh: Double, step: Int = 50) {
        var m = from
        while (m >= to) {
            fix(m.toDouble(), kmh)
            m -= step
        }
    }

    @Test
    fun rideRunsShowsSpeedAndStops() {
        val ride = startRide()
        assertTrue(AppContainer.manager.isRunning())
        drive(2000, 1500, 50.0)
        // two close GPS fixes switched the service to GPS only; the ride screen shows the speed
        assertEquals(LocationStatus.UseGps, AppContainer.locationChangedSubscriber.status)
        assertTrue(ride.binding.speedText.text.toString(), ride.binding.speedText.text.matches(Regex("5[01]")))
        // approaching the camera: the warning of the base's camera, its distance on the ride screen
        drive(1450, 300, 50.0)
        assertEquals(1730993885L, AppContainer.instance.getCameraWarningDisplay().currentWarning!!.radarPoint.id)
        val distance = ride.findViewById<TextView>(R.id.distance)!!.text.toString()
        assertTrue(distance, distance.matches(Regex("\\s*\\d+\\D+")))
        // Back on the ride screen stops the ride: the app asks the system to stop the service
        ride.onBackPressed()
        assertEquals(RideService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service!!.destroy()
        service = null
        idle()
        assertTrue(!AppContainer.manager.isRunning())
        // the stopped ride is stored with the distance driven (2000 m to 300 m before the camera)
        val stored = AppContainer.instance.getPointStorage().getLastRide(app)!!
        assertTrue("${stored.distanceInMeters}", stored.distanceInMeters in 1500..1750)
    }

    @Test
    fun approachingBeepsAndPassingEndsTheWarning() {
        // the sounds that reach the player, by their place in the package
        val played = mutableListOf<DataSource>()
        DataSource.setFileDescriptorTransform { _, offset -> "raw@$offset" }
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(100, 0).apply { scheduleEventAtOffset(50) { _, player -> played.add(player.dataSource) } }
        }
        val alert = DataSource.toDataSource("raw@" + app.resources.openRawResourceFd(R.raw.alert).startOffset)
        val ride = startRide()
        drive(2000, 300, 50.0)
        // the warning on the ride screen, its beep played; under the limit of 60 it stays plain
        val warning = AppContainer.instance.getCameraWarningDisplay().currentWarning!!
        assertEquals(WarningBackgroundColor.Default, warning.color)
        assertEquals(View.VISIBLE, ride.binding.alert.visibility)
        assertTrue(played.toString(), alert in played)
        // driving on at 50 km/h (a fix each 14 m): the warning ends about 100 m past the camera
        drive(250, -200, 50.0, 14)
        assertNull(AppContainer.instance.getCameraWarningDisplay().currentWarning)
        assertEquals(View.GONE, ride.binding.alert.visibility)
    }

    @Test
    fun speedingTowardTheCameraGivesTheSpeedAlert() {
        val ride = startRide()
        // 80 km/h toward the camera with a limit of 60 (a fix each 22 m)
        drive(1200, 300, 80.0, 22)
        val warning = AppContainer.instance.getCameraWarningDisplay().currentWarning!!
        assertEquals(60, warning.radarPoint.speed)
        assertEquals(WarningBackgroundColor.Red, warning.color)
        // the ride screen marks the limit sign
        assertEquals(View.VISIBLE, ride.binding.speedLimitLayout.visibility)
        assertTrue(ride.binding.speedLimitLayout.isActivated)
        assertEquals("60", ride.binding.speedLimitText.text.toString())
    }
}
