package app.ray.smartdriver.tracking

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import ray.radardetector.R
import app.core.AppContainer
import app.core.GeoTile
import app.core.Settings2
import app.ray.smartdriver.detection.radarbaseinfo.models.FirebasePoint
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import com.google.firebase.database.FirebaseDatabase
import app.ray.smartdriver.general.RideService
import app.ray.smartdriver.tracking.gui.RideActivity
import app.ray.smartdriver.tracking.gui.controls.RadarView
import app.ray.smartdriver.tracking.gui.WarningBackgroundColor
import app.ray.smartdriver.tracking.model.LocationStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.util.DataSource

/**
 * Ride jobs: a ride started as the main screen starts it (RideActivity with start=true, which
 * starts RideService), positions fed to the location manager along a road north to the camera of
 * the bundled Russian base (res/raw/cams_ru.csv).
 */
@RunWith(RobolectricTestRunner::class)
class RideJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // the road to the bundled base's one camera
    private val route = RideRoute.toBaseCamera()

    @Before
    fun setUp() = route.setUp()

    @After
    fun tearDown() = route.tearDown()

    private fun startRide(): RideActivity {
        route.loadBase()
        return route.start().get()
    }

    private fun drive(from: Int, to: Int, kmh: Double, step: Int = 50) = route.drive(from, to, kmh, step)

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
        val distance = ride.findViewById<TextView>(R.id.distance)!!
        assertTrue(distance.text.toString(), distance.text.matches(Regex("\\s*\\d+\\D+")))
        // speed, limit, distance, vote and add buttons each show in a place of their own
        val places = listOf(ride.binding.speedText, ride.binding.speedLimitText, distance, ride.binding.thumbUpText, ride.binding.thumbDownText,
            ride.binding.addCamera, ride.binding.addAmbush, ride.binding.addConfirm)
            .map { view -> Rect().also { assertTrue("${view.id}", view.isShown && view.getGlobalVisibleRect(it)) } }
        for (i in places.indices) for (j in i + 1 until places.size) assertFalse("${places[i]} ${places[j]}", Rect.intersects(places[i], places[j]))
        // Back on the ride screen stops the ride: the app asks the system to stop the service
        ride.onBackPressed()
        assertEquals(RideService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        route.service!!.destroy()
        route.service = null
        route.idle()
        assertTrue(!AppContainer.manager.isRunning())
        // the stopped ride is stored with the distance driven (2000 m to 300 m before the camera)
        val stored = AppContainer.instance.getPointStorage().getLastRide(app)!!
        assertTrue("${stored.distanceInMeters}", stored.distanceInMeters in 1500..1750)
    }

    @Test
    fun aRideWithGpsExperiment3RunsAndStops() {
        Settings2.get(app).prefs.edit().putBoolean("gpsExperiment3", true).apply()
        val ride = startRide()
        assertTrue(AppContainer.manager.isRunning())
        drive(2000, 1500, 50.0)
        assertEquals(LocationStatus.UseGps, AppContainer.locationChangedSubscriber.status)
        route.stop(ride)
        assertTrue(AppContainer.instance.getPointStorage().getLastRide(app)!!.distanceInMeters > 0)
    }

    @Test
    fun aSecondStartCommandLeavesNoWakeLockHeldAfterTheStop() {
        val ride = startRide()
        val first = ShadowPowerManager.getLatestWakeLock()
        route.service!!.startCommand(0, 2)
        route.idle()
        route.stop(ride)
        assertFalse(first.isHeld)
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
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

    /** The live points feed: a point reported near the ride is stored; one gone from the feed between rides is dropped as the next ride starts. */
    @Test
    fun livePointsFeedFollowsTheRide() {
        val ride = startRide()
        drive(2000, 1500, 50.0)
        val feed = FirebaseDatabase.getInstance().getReference("points/${GeoTile(route.lat, route.lon).getNeighbourKey(4)}/777")
        feed.setValue(FirebasePoint(777, route.lat, route.lon, 1, 60, RadarPoint.PointDirectionType.Any, 0, 1f, 500, 30, RadarPoint.Source.Firebase))
        assertNotNull(AppContainer.storage.getPoint(app, 777))
        route.stop(ride)
        feed.removeValue()
        route.start()
        assertNull(AppContainer.storage.getPoint(app, 777))
    }

    /** The radar shows the camera ahead; the ride screen and the stored ride count the camera warned of; the stored ride's speed runs from its seconds. */
    @Test
    fun rideShowsCountsAndStoresTheCameraItPassed() {
        val ride = startRide()
        drive(2000, 300, 50.0)
        val radar = RadarView::class.java.getDeclaredField("pointsInRange").apply { isAccessible = true }.get(ride.binding.pointsView) as List<*>
        assertEquals(1, radar.size)
        drive(250, -200, 50.0, 14)
        route.stop(ride)
        assertEquals("1", ride.binding.statistics.camerasValue.text.toString())
        val stored = AppContainer.storage.getLastRide(app)!!
        assertEquals(1, stored.alerts)
        // a ride of about 65 s: its speed from its seconds, not from its whole minutes
        assertEquals((stored.distanceInMeters * 3.6f / stored.time.standardSeconds).toInt(), stored.averageSpeed)
    }
}
