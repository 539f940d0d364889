package app.ray.smartdriver.tracking

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.WindowManager
import app.core.AppContainer
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.sources.database.AppDatabase
import app.ray.smartdriver.database.Db
import app.ray.smartdriver.tracking.gui.BackgroundWidget
import app.ray.smartdriver.tracking.gui.RideActivity
import app.ray.smartdriver.ui.CurrentUiState
import app.ray.smartdriver.user.backend.models.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import ray.radardetector.R

/**
 * Jobs beside the ride screen: the camera vote from the ride's notification, and the ride
 * with the ride screen left. Route and start as in RideJobsTest: north to the bundled camera.
 */
@RunWith(RobolectricTestRunner::class)
class RideBackgroundTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // the bundled base's one camera and the road to it
    private val cameraId = 1730993885L
    private val route = RideRoute.toBaseCamera()

    @Before
    fun setUp() = route.setUp()

    @After
    fun tearDown() {
        route.tearDown()
        idle() // the ride's end reaches the screens (DetectorApplication.rideActive) before the next test
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(app).billingDao().deleteAllInApps() }
        waitFor { !AppContainer.billing.isPremium() }
        // the votes stay out of the next test's points store (the graph outlives this test)
        app.deleteDatabase(Db.NAME)
    }

    private fun startRide(): ActivityController<RideActivity> {
        route.loadBase()
        return route.start()
    }

    private fun idle() = route.idle()

    private fun drive(from: Int, to: Int) = route.drive(from, to)

    /** Drives to 50 m before the camera and taps [title] on the ride's notification, as the system sends its action. */
    private fun voteFromTheNotification(title: Int) {
        startRide()
        drive(2000, 50)
        assertEquals(cameraId, AppContainer.instance.getCameraWarningDisplay().currentWarning!!.radarPoint.id)
        // under 100 m the ride's notification asks whether the camera is there
        val ride = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        ride.actions.single { it.title.toString() == app.getString(title) }.actionIntent.send()
        idle()
        // the vote is stored for the points server
        assertEquals(listOf(cameraId.toInt()), AppContainer.instance.getPointStorage().getPointsToSync(app).points.map { it.cid })
    }

    @Test
    fun theNotificationConfirmsTheCamera() {
        voteFromTheNotification(R.string.notification_actionYes)
        assertTrue(AppContainer.instance.getPointStorage().getPoint(app, cameraId)!!.confirmed)
    }

    @Test
    fun theNotificationRejectsTheCamera() {
        voteFromTheNotification(R.string.notification_actionNo)
        assertNull(AppContainer.instance.getPointStorage().getPoint(app, cameraId))
    }

    @Test
    fun theNotificationsStopShowsTheRideOnTheRideScreen() {
        val ride = startRide().get()
        drive(2000, 1000)
        val stop = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
            .actions.single { it.title.toString() == app.getString(R.string.notification_actionStop) }
        stop.actionIntent.send()
        idle()
        assertTrue(!AppContainer.manager.isRunning())
        // the ride screen in front turns to the statistics, as after Back: the distance driven (under 1000 m) and the time
        assertEquals(View.VISIBLE, ride.binding.statistics.root.visibility)
        assertEquals(View.GONE, ride.binding.currentSpeed.visibility)
        val distance = ride.binding.statistics.distanceValue.text.toString()
        assertTrue(distance, distance.matches(Regex("[89]\\d\\d m")))
        val time = ride.binding.statistics.timeValue.text.toString()
        assertTrue(time, time.matches(Regex("\\d+ s")))
    }

    @Test
    fun inTheBackgroundTheOverlayAndTheCarLauncherShowTheWarning() {
        // background mode is premium: the test's own call, a lifetime purchase in the billing store
        runBlocking(Dispatchers.IO) {
            AppDatabase.getInstance(app).billingDao().insertAllInApps(listOf(InAppStatus(productId = "premium_version",
                store = Store.Google, purchaseToken = "test", isEntitlementActive = true, isLocalPurchase = true)))
        }
        waitFor { AppContainer.billing.isPremium() }
        ShadowSettings.setCanDrawOverlays(true)
        val ride = startRide()
        drive(2000, 1500)
        // the user leaves the ride screen; the ride goes on
        ride.pause().stop()
        assertEquals(CurrentUiState.Background, AppContainer.uiStateProvider.currentUiState)
        drive(1450, 500)
        val widget = overlays().filterIsInstance<BackgroundWidget>().single()
        assertTrue(widget.distance.text.toString(), widget.distance.text.matches(Regex("\\s*\\d+\\D+")))

        // a car launcher comes to the front and asks for the radar (its broadcast, focus on)
        app.sendBroadcast(Intent("com.autolauncher.motorcar.RADAR_BROAD").putExtra("focus", true))
        idle()
        assertEquals(CurrentUiState.Launcher, AppContainer.uiStateProvider.currentUiState)
        drive(450, 300)
        val alert = shadowOf(app).broadcastIntents.last { it.action == "app.ray.radar.ALERT_UPDATE" }
        assertEquals("com.autolauncher.motorcar", alert.`package`)
        assertTrue(alert.getBooleanExtra("active_alert", false))
        assertTrue(alert.getIntExtra("distance", -1) in 250..350)
    }

    private fun overlays() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < end)
            idle()
            Thread.sleep(50)
        }
    }
}
