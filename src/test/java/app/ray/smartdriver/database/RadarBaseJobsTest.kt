/*
 * Runs the radar-base jobs against a stub server that starts on a free port for each test. setUp
 * stores a proxy config aimed at the stub, activates it, and idles the main looper so the
 * activation finishes before the user API clients are rebuilt. It then grants a GPS fix near
 * Moscow for code that needs a last known location. tearDown stops the server and removes the
 * stored config. The tests run the daily worker, the premium update screen with and without a
 * reachable server, and a user point that goes out through sync and comes back in a downloaded
 * base.
 */
package app.ray.smartdriver.database

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.core.AppContainer
import app.core.GibddPrefs
import app.ray.smartdriver.database.gui.PremiumUpdateActivity
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.detection.radarbaseinfo.models.AddPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.general.CountryPreferences
import app.ray.smartdriver.general.UpdateWork
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import app.ray.smartdriver.user.backend.UserApi
import app.ray.smartdriver.tracking.LocationTracker
import app.ray.smartdriver.tracking.gui.WarningGenerator
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R
import stubs.StubServer

// Radar base jobs against the stub server: the daily worker, the manual base update, and a user
// point that goes out on sync and comes back in the next base.
@RunWith(RobolectricTestRunner::class)
class RadarBaseJobsTest {
    private lateinit var server: StubServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Port 0 lets the stub pick a free port, so the URL below is built from the port it
        // reports.
        server = StubServer.start(0)
        val url = "http://127.0.0.1:${server.port()}/"
        // Stays set for the whole test and is cleared in tearDown.
        System.setProperty("stubs.url", url)
        // the proxy config took its defaults at the app's start: point the radar and points servers at the stub
        val config = JSONObject()
        // Only string defaults that already begin with this stub's URL are copied into the stored
        // config; every other key keeps its default.
        GoogleProxy.getDefaultConfig().forEach { (k, v) -> if (v is String && v.startsWith(url)) config.put(k, v) }
        GoogleProxyPrefs.Companion().fromContext(context).openEditor().putString("config", config.toString()).commit()
        GoogleProxy.getInstance().fetchAndActivate2(context) {}
        // fetchAndActivate2 gets an empty callback, so idling the looper is what lets the
        // activation finish before initApi reads the config.
        shadowOf(Looper.getMainLooper()).idle()
        // Rebuilt after activation so the user backend clients take the stub's URLs and not those
        // they were built with.
        UserApi.initApi()
        // The fix is stamped with the current time, so code that checks the age of the last known
        // location treats it as fresh.
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.7522; longitude = 37.6156; time = System.currentTimeMillis() }
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("stubs.url")
        // Removing the stored config and activating again gives the next test the default servers.
        GoogleProxyPrefs.Companion().fromContext(context).openEditor().remove("config").commit()
        GoogleProxy.getInstance().fetchAndActivate2(context) {}
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun updateWorkSyncsAndStoresDivisions() {
        val worker = TestListenableWorkerBuilder<UpdateWork>(context).build()
        // TestListenableWorkerBuilder runs doWork on the test thread, so the result is final when
        // it returns.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // A load date above zero shows that the worker stored the traffic police divisions during
        // the sync.
        assertTrue(GibddPrefs.instance(context).gibddDivisionsLoadDate().millis > 0)
    }

    @Test
    fun premiumUpdateDownloadsTheBase() {
        // the country stored at the first start: the base's point count is that country's
        CountryPreferences.get(context).edit().putString(CountryPreferences.getCountryKey(), "ru").commit()
        val activity = Robolectric.buildActivity(PremiumUpdateActivity::class.java).setup().get()
        val status = activity.findViewById<TextView>(R.id.statusText)
        val done = activity.getString(R.string.start_dialog_updateStatusDone)
        // The loop polls up to 300 times, 100 ms apart (about 30 s), and stops early on the done
        // status or when the activity finishes. The loop asserts nothing: the point count below is
        // the actual check.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (status.text == done || activity.isFinishing) break
            Thread.sleep(100)
        }
        assertTrue(AppContainer.storage.getPointCount(context, null) > 0)
    }

    @Test
    fun premiumUpdateShowsErrorWithoutNetwork() {
        // The server is stopped before the activity opens, so the download fails and the screen
        // should show the error status within about 10 s.
        server.stop()
        val activity = Robolectric.buildActivity(PremiumUpdateActivity::class.java).setup().get()
        val status = activity.findViewById<TextView>(R.id.statusText)
        val error = activity.getString(R.string.start_dialog_updateStatusError)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (status.text == error) break
            Thread.sleep(100)
        }
        assertEquals(error, status.text.toString())
        // A new server is started so that tearDown has a running server to stop.
        server = StubServer.start(0)
    }

    @Test
    fun userPointReachesServerAndOtherUsersPointComesBack() {
        val storage = AppContainer.storage
        // in a ride, as RideService starts it
        AppContainer.instance.setTripListener(LocationTracker(WarningGenerator(), AppContainer.instance.cameraWarningDisplay, "test", null))
        val mine = RadarPoint(-1, 55.70, 37.50, 2, 60, 0, 1, 90, 1f, 1000, 18, RadarPoint.Source.User, true)
        storage.addUserPoint(mine, true)
        // Sends the points the storage marks as pending sync, including the one just added.
        Server.syncPoints(context, storage.getPointsToSync(context), "test")
        // another user's point, sent straight to the legacy API
        val other = AddPoint(-1, "-", 40, 1, 180, 1, 0f, "", "aSM_other_FREE", 37.65f, 55.80f)
        // mergePoints returns a call, which is executed here synchronously; the !! fails the test
        // if no call is built.
        assertTrue(Server.mergePoints(listOf(other), null)!!.execute().isSuccessful)

        // Downloads the whole RU base from the stub. The !! fails the test if the loader returns
        // null.
        val base = DatabaseLoader.fromInternet(context, DatabaseLoader.buildUrl("RU", ""), null, "RU", "", null)!!
        // Points in the base are compared after passing through shiftCoordinateNegative, using a
        // factor derived from this base's key and each point's direction.
        val f = Storage.computeStorageKeyFactor(base.baseKey)
        fun has(lat: Double, lon: Double) = base.points.any {
            Math.abs(Storage.shiftCoordinateNegative(it.latitude, it.direction, f) - lat) < 1e-4 &&
                Math.abs(Storage.shiftCoordinateNegative(it.longitude, it.direction, f) - lon) < 1e-4
        }
        // The user's own point, sent by the sync above, must come back within 1e-4 degrees of
        // 55.70, 37.50.
        assertTrue(has(55.70, 37.50))
        assertTrue(has(55.80, 37.65))
    }
}
