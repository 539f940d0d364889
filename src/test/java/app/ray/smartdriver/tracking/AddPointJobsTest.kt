package app.ray.smartdriver.tracking

import android.content.Intent
import android.view.View
import app.core.AppContainer
import app.core.Settings2
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.tracking.gui.AddPointActivity
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.gui.WarningGenerator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/**
 * Issue 8's add-point job: during a ride the driver adds a camera where he stands; on the next ride
 * past that spot the ride warns of it. The spot lies well south of the bundled camera of
 * res/raw/cams_ru.csv, out of the ride's reach of it.
 */
@RunWith(RobolectricTestRunner::class)
class AddPointJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val spotLat = 61.60
    private val spotLon = 99.9374711
    private val route = RideRoute(spotLat, spotLon)

    @Before
    fun setUp() = route.setUp()

    @After
    fun tearDown() = route.tearDown()

    /** Drives north at 50 km/h from [from] m south of the spot to [to] m, a fix a second. */
    private fun drive(from: Int, to: Int) = route.drive(from, to, 50.0, 14)

    @Test
    fun pointAddedWhereYouStandIsWarnedOnTheNextRide() {
        var ride = route.start().get()
        drive(1000, 0)
        // the add button of the ride's overlay widget (BackgroundWidget -> BackgroundUi.onAddClick)
        // opens the add-point screen at the current position
        AppContainer.instance.backgroundUi.onAddClick(app)
        add(shadowOf(app).nextStartedActivity, R.id.camera, PointType.Camera)
        drive(-14, -500)
        route.stop(ride)

        // the next ride over the spot warns of the stored point
        ride = route.start().get()
        drive(1500, 200)
        val point = AppContainer.instance.getCameraWarningDisplay().currentWarning!!.radarPoint
        assertEquals(RadarPoint.Source.User, point.source)
        assertEquals(PointType.Camera, point.type)
        assertEquals(spotLat, point.latitude, 0.0005)
        route.stop(ride)
    }

    @Test
    fun cameraAndAmbushAddedFromTheRideScreenAreWarnedOnTheNextRide() {
        var ride = route.start().get()
        drive(1000, 0)
        // the ride screen's own add buttons open the add-point screen with their sign chosen
        ride.binding.addCamera.performClick()
        add(shadowOf(ride).nextStartedActivity, null, PointType.Camera)
        drive(-14, -1500)
        ride.binding.addAmbush.performClick()
        add(shadowOf(ride).nextStartedActivity, null, PointType.Ambush)
        drive(-1514, -1600)
        route.stop(ride)

        // the next ride warns of the camera, then of the ambush
        ride = route.start().get()
        drive(1500, 200)
        assertEquals(PointType.Camera, AppContainer.instance.getCameraWarningDisplay().currentWarning!!.radarPoint.type)
        drive(186, -1300)
        val ambush = AppContainer.instance.getCameraWarningDisplay().currentWarning!!.radarPoint
        assertEquals(PointType.Ambush, ambush.type)
        assertEquals(spotLat + 1500 / 111_320.0, ambush.latitude, 0.0005)
        route.stop(ride)
    }

    /** Opens the add-point screen of [intent], taps [sign] (if given) and Add; waits until the point of [type] is stored where the car is. */
    private fun add(intent: Intent, sign: Int?, type: PointType) {
        assertEquals(AddPointActivity::class.java.name, intent.component!!.className)
        val add = Robolectric.buildActivity(AddPointActivity::class.java, intent).setup().get()
        if (sign != null) add.findViewById<View>(sign)!!.performClick()
        add.findViewById<View>(R.id.done)!!.performClick()
        assertEquals(type.name, shadowOf(add).resultIntent.getStringExtra("typeName"))
        // Server.report stores the point off the main thread
        val here = AppContainer.locationChangedSubscriber.getCurrentPosition(app)!!
        for (i in 0 until 100) {
            if (AppContainer.storage.getNearestPoints(app, here.latitude, here.longitude, 100).any { it.type == type }) break
            Thread.sleep(100)
        }
    }

    /** A user point comes back from the points table with what was stored (direction type, alert distance...). */
    @Test
    fun userPointReadsBackAsStored() {
        // a base is installed (its build keys the stored coordinates)
        Settings2.get(app).prefs.edit().putInt("databaseBuild", 100).commit()
        AppContainer.instance.setTripListener(LocationTracker(WarningGenerator(), AppContainer.instance.cameraWarningDisplay, "test", null))
        val point = RadarPoint(-1, 60.0, spotLon, PointType.Camera.value, 60, 40, RadarPoint.PointDirectionType.Front.ord,
            90, 1f, 700, 18, RadarPoint.Source.User, true)
        AppContainer.storage.addUserPoint(point, false)
        val read = AppContainer.storage.getNearestPoints(app, 60.0, spotLon, 1000).single()
        assertEquals(RadarPoint.Source.User, read.source)
        assertEquals(RadarPoint.PointDirectionType.Front, read.dirType)
        assertEquals(listOf(60, 40, 90, 700, 18), listOf(read.speed, read.averageSpeed, read.direction, read.distance, read.angle))
        assertEquals(60.0, read.latitude, 1e-6)
        AppContainer.instance.setTripListener(null)
    }
}
