package app.ray.smartdriver.tracking

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.AppContainer
import app.core.Settings2
import app.ray.smartdriver.StartApp
import app.ray.smartdriver.database.DatabaseLoader
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.RideService
import app.ray.smartdriver.tracking.gui.RideActivity
import java.time.Duration
import org.joda.time.DateTimeUtils
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The road of the ride's job tests: north along [lon] to [lat], positions given in meters south of it.
 * The app's graph is built afresh (AppContainer is static across tests), the ride runs as the main
 * screen starts it, GPS fixes go to the location shadow, and the app's clock (Joda) runs with the
 * looper's, so a fix a second is a second apart.
 */
class RideRoute(val lat: Double, val lon: Double) {
    private val app get() = RuntimeEnvironment.getApplication()
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))
    var service: ServiceController<RideService>? = null

    fun setUp() {
        AppContainer.initialized = false
        app.onCreate()
        StartApp.freshViewModelFactory()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        Settings2.get(app).prefs.edit().putBoolean("onboardingDone", true).apply()
        // the country (and its currency) the app stores on a fix there
        CountryUtils.checkCountry(app, lat, lon, org.joda.time.Duration.ZERO, "test")
        val offset = System.currentTimeMillis() - SystemClock.uptimeMillis()
        DateTimeUtils.setCurrentMillisProvider { offset + SystemClock.uptimeMillis() }
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the ride's sounds (raw wav files) play as 100 ms clips
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    fun tearDown() {
        service?.destroy()
        DateTimeUtils.setCurrentMillisSystem()
    }

    /** The base around the start, as the main screen loads it at the app's start. */
    fun loadBase() {
        AppContainer.storage.addInternetPoints(app, DatabaseLoader.loadRide(app, lat - 0.02, lon)!!)
    }

    /** Opens the ride screen as MainActivity.startRideActivity does (location granted) and runs the service it starts. */
    fun start(): ActivityController<RideActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppContainer.rideStatistics.onLaunch(app)
        val intent = Intent(app, RideActivity::class.java).putExtra("start", true).putExtra("quickLaunch", null as String?)
        val ride = Robolectric.buildActivity(RideActivity::class.java, intent).setup()
        runService()
        return ride
    }

    /** Runs the service the ride screen asked the system to start. */
    fun runService() {
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(RideService::class.java.name, serviceIntent.component!!.className)
        service = Robolectric.buildService(RideService::class.java, serviceIntent).create().startCommand(0, 1)
        idle()
    }

    /** Back on the ride screen stops the ride; the system then ends the service. */
    fun stop(ride: RideActivity) {
        ride.onBackPressed()
        service!!.destroy()
        service = null
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** One GPS fix [meters] south of the end, heading north at [kmh], a second after the last. */
    fun fix(meters: Double, kmh: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat - meters / 111_320.0
            longitude = lon
            speed = (kmh / 3.6).toFloat()
            bearing = 0f
            accuracy = 5f
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        location.time = DateTimeUtils.currentTimeMillis()
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        locations.simulateLocation(location)
        Thread.sleep(50)
        idle()
    }

    /** Drives north from [from] m before the end to [to] m (negative: past it), a fix every [step] m. */
    fun drive(from: Int, to: Int, kmh: Double = 50.0, step: Int = 50) {
        for (m in from downTo to step step) fix(m.toDouble(), kmh)
    }

    companion object {
        /** The road to the one camera of the bundled Russian base (res/raw/cams_ru.csv), stored shifted by its build's key (build 100, direction 0). */
        fun toBaseCamera(): RideRoute {
            val factor = Storage.computeStorageKeyFactor(100)
            return RideRoute(Storage.shiftCoordinateNegative(61.8357306, 0, factor), Storage.shiftCoordinateNegative(99.9374711, 0, factor))
        }
    }
}
