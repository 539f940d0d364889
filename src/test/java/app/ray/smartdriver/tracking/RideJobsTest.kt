package app.ray.smartdriver.tracking

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import ray.radardetector.R
import java.time.Duration
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.AppContainer
import app.core.Settings2
import app.ray.smartdriver.database.DatabaseLoader
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.general.CountryPreferences
import app.ray.smartdriver.general.RideService
import app.ray.smartdriver.tracking.gui.RideActivity
import app.ray.smartdriver.tracking.model.LocationStatus
import org.junit.After
import org.junit.Assert.assertEquals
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
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        Settings2.get(app).prefs.edit().putBoolean("onboardingDone", true).apply()
        // the country the first start stores
        CountryPreferences.get(app).edit().putString(CountryPreferences.getCountryKey(), "ru").commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the ride's sounds (raw wav files) play as 100 ms clips
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    @After
    fun tearDown() {
        service?.destroy()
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
            time = System.currentTimeMillis()
        }
        // a fix a second, as the service asks the GPS for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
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
}
