package app.ray.smartdriver.tracking

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.core.AppContainer
import app.core.Settings2
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.sources.database.AppDatabase
import app.ray.smartdriver.account.StubBackends
import app.ray.smartdriver.database.DatabaseLoader
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.detection.radarbaseinfo.models.AddPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.general.UpdateWork
import app.ray.smartdriver.tracking.gui.AddPointActivity
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.gui.WarningGenerator
import app.ray.smartdriver.user.backend.models.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/**
 * The add-point job: during a ride the driver adds a camera where he stands; on the next ride
 * past that spot the ride warns of it. The points added reach the servers whole, and
 * another user's camera comes with the sync. The spot lies well south of the bundled camera of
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

    /**
     * Opens the add-point screen of [intent], taps [sign] (if given), raises the limit to [limit] (if given) and Add;
     * waits until the point of [type] is stored where the car is.
     */
    private fun add(intent: Intent, sign: Int?, type: PointType, limit: String? = null) {
        assertEquals(AddPointActivity::class.java.name, intent.component!!.className)
        val add = Robolectric.buildActivity(AddPointActivity::class.java, intent).setup().get()
        if (sign != null) add.findViewById<View>(sign)!!.performClick()
        val limitText = add.findViewById<TextView>(R.id.speedLimitText)!!
        for (i in 0 until 20) if (limit != null && limitText.text != limit) add.findViewById<View>(R.id.speedHigherTap)!!.performClick()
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

    /** A camera with its limit raised to 80 and an ambush, added during a ride, reach the server whole. */
    @Test
    fun cameraAndAmbushReachTheServerWithTypeAndLimit() = StubBackends(app, allServers = true).use { stubs ->
        fun sent(endpoint: String) = Regex("POST \\S*$endpoint -> 200").findAll(stubs.printed()).count()
        fun waitSent(endpoint: String, n: Int) {
            for (i in 0 until 100) if (sent(endpoint) < n) Thread.sleep(100)
        }
        // the app starts with the stub servers in its config
        route.setUp()
        val ride = route.start().get()
        drive(1000, 0)
        // the overlay's add button
        AppContainer.instance.backgroundUi.onAddClick(app)
        add(shadowOf(app).nextStartedActivity, R.id.camera, PointType.Camera, "80")
        waitSent("legacy-api-proxy", 1)
        // the next sync is at least 30 s later
        drive(-14, -500)
        AppContainer.instance.backgroundUi.onAddClick(app)
        add(shadowOf(app).nextStartedActivity, R.id.ambush, PointType.Ambush)
        // the ambush goes to the points API as well
        waitSent("points/v1/add", 1)
        route.stop(ride)
        assertEquals(2, sent("legacy-api-proxy"))
        assertEquals(1, sent("points/v1/add"))

        // both are in the server's base with their type and limit (the ambush's: the one the screen offered)

        val base = DatabaseLoader.fromInternet(app, DatabaseLoader.buildUrl("RU", ""), null, "RU", "", null)!!
        val f = Storage.computeStorageKeyFactor(base.baseKey)
        val added = base.points.filter { Math.abs(Storage.shiftCoordinateNegative(it.longitude, it.direction, f) - spotLon) < 1e-4 }
        assertEquals(listOf(PointType.Camera to 80, PointType.Ambush to 60), added.map { it.type to it.speed })
    }

    /**
     * A camera another user posted comes with the sync (UpdateWork downloads the base for premium) and is
     * warned about at its alert distance on the next ride (the speed's 600 m at 50 km/h for the default 1000).
     */
    @Test
    fun otherUsersCameraComesWithTheSyncAndWarnsAtItsAlertDistance() = StubBackends(app, allServers = true).use {
        val camera = AddPoint(-1, "-", 60, PointType.Camera.value, 0, RadarPoint.PointDirectionType.Front.ord, 0f, "New",
            "aSM_other_FREE", spotLon.toFloat(), spotLat.toFloat())
        val cid = Server.mergePoints(listOf(camera), null)!!.execute().body()!!.single()!!.cid.toLong()
        // premium by the test's own call; the last fix was on the road
        val billing = AppDatabase.getInstance(app).billingDao()
        runBlocking(Dispatchers.IO) {
            billing.insertAllInApps(listOf(InAppStatus(productId = "premium_version", store = Store.Google,
                purchaseToken = "test", isEntitlementActive = true, isLocalPurchase = true)))
        }
        try {
            for (i in 0 until 150) if (!AppContainer.billing.isPremium()) { route.idle(); Thread.sleep(100) }
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = spotLat - 0.05; longitude = spotLon; time = System.currentTimeMillis() })
            assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder<UpdateWork>(app).build().doWork())

            val ride = route.start().get()
            val warning = AppContainer.instance.getCameraWarningDisplay()
            route.drive(1500, 700)
            assertNull(warning.currentWarning)
            route.drive(650, 450)
            assertEquals(cid, warning.currentWarning!!.radarPoint.id)
            route.stop(ride)
        } finally {
            runBlocking(Dispatchers.IO) { billing.deleteAllInApps() }
        }
    }
}
