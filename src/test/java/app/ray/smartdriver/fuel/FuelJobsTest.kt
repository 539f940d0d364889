/*
 * Exercises the fuel flow from a live ride against a stub server. Setup points the benzuber API at
 * the server, keeps the default pay base URL and loads stations. Each test then starts
 * RideActivity and RideService and feeds simulated GPS fixes until the ride screen shows its fuel
 * offer. Clicking the offer opens FuelActivity, and the helpers walk its navigation by clicking
 * columns, grades and volume buttons. tearDown destroys the service and ends the ride so Fuel's
 * state does not carry into the next test.
 */
package app.ray.smartdriver.fuel

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.net.Uri
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.work.testing.WorkManagerTestInitHelper
import app.ray.smartdriver.StartApp
import app.ray.smartdriver.general.RideService
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import app.ray.smartdriver.tracking.gui.RideActivity
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import ray.radardetector.R
import stubs.StubServer
import java.time.Duration

/** Fuel payment jobs, from a ride passing a station of the stubs server. */
@RunWith(RobolectricTestRunner::class)
class FuelJobsTest {
    /**
     * A getter, so every use reads the current test's application rather than one captured when
     * the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Stays null until rideTo builds the service; tearDown destroys it only when set.
     */
    private var service: ServiceController<RideService>? = null

    @Before
    fun setUp() {
        // Sets up a test WorkManager so that code enqueuing work has an instance to use.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Location permission is granted up front so the ride's location requests are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // no browser to warm up
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        server = StubServer.start(0)
        // the pay page's base as the app's default names it, on this test's server
        System.setProperty("stubs.url", "http://127.0.0.1:${server.port()}/")
        // The whole config value is replaced, so the pay base URL is copied from the defaults to
        // keep it present next to the stub API URL.
        GoogleProxyPrefs.Companion().fromContext(app).openEditor().putString("config", JSONObject()
            .put("benzuber_api_url", "http://127.0.0.1:${server.port()}/benzuber/")
            .put("benzuber_pay_base_url", GoogleProxy.getDefaultConfig()["benzuber_pay_base_url"]).toString()).commit()
        GoogleProxy.getInstance().fetchAndActivate2(app) {}
        shadowOf(Looper.getMainLooper()).idle()
        app.getSharedPreferences("CountryPrefs", 0).edit().putString("country", "ru").commit()
        // Stations are loaded only after the config is active and the country is set.
        runBlocking { Fuel.checkStations(app) }
    }

    @After
    fun tearDown() {
        service?.destroy()
        server.stop()
        System.clearProperty("stubs.url")
        Fuel.onRideEnd()
    }

    /** Starts a ride from the ride screen and drives north to (lat, lon), GPS fixes a second apart, until fuel is offered. */
    private fun rideTo(lat: Double, lon: Double): RideActivity {
        val ride = Robolectric.buildActivity(RideActivity::class.java,
            Intent(app, RideActivity::class.java).putExtra("start", true)).setup().get()
        // Setting up RideActivity with start=true starts RideService. Robolectric only records
        // that start, so the recorded intent is taken and used to build the service here.
        val started = shadowOf(app).nextStartedService
        assertEquals(RideService::class.java.name, started.component!!.className)
        // create and startCommand run the service's onCreate and onStartCommand, with flags 0 and
        // start id 1.
        service = Robolectric.buildService(RideService::class.java, started).create().startCommand(0, 1)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        for (i in 0 until 60) {
            // 300 m south of the station, 33 m a fix, then to and fro by 11 m at the station
            val north = if (i < 10) (i - 10) * 0.0003 else (i % 2) * 0.0001
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat + north; longitude = lon; accuracy = 5f; speed = 5f; bearing = 0f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // Advancing the looper clock by a second between fixes keeps them a second apart in
            // the app's eyes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The loop stops on the first fix that makes the fuel offer visible; otherwise it ends
            // after 60 fixes.
            if (ride.binding.fuel.root.visibility == View.VISIBLE) break
            Thread.sleep(100)
        }
        println(StartApp.visibleTexts(ride.window.decorView).joinToString("\n"))
        return ride
    }

    /** The ride's fuel offer, clicked: FuelActivity as the ride screen starts it. */
    private fun openFuel(lat: Double, lon: Double): ActivityController<FuelActivity> {
        val ride = rideTo(lat, lon)
        // Asserted here because rideTo returns even when 60 fixes passed without the offer
        // showing.
        assertEquals(View.VISIBLE, ride.binding.fuel.root.visibility)
        ride.binding.fuel.root.performClick()
        // The intent the ride screen started is used as is, so FuelActivity gets exactly the
        // extras the click put in.
        val fuel = Robolectric.buildActivity(FuelActivity::class.java, shadowOf(ride).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return fuel
    }

    /**
     * Idling after the click lets any navigation the click posted finish before the next check.
     */
    private fun click(a: FuelActivity, id: Int) {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun destination(a: FuelActivity) = Navigation.findNavController(a, R.id.nav_host_fragment).currentDestination!!.id

    /** Column 1, AI-95 (the second grade), 22 l. */
    private fun chooseGrade(a: FuelActivity) {
        click(a, R.id.column1)
        click(a, R.id.markTwo)
        assertEquals(R.id.fuelVolumeFragment, destination(a))
        // The two increments take the volume to the 22 l the tests check.
        click(a, R.id.buttonIncrement)
        click(a, R.id.buttonIncrement)
    }

    @Test
    fun nearAStationTheRideOffersFuelAtTheServersPrice() {
        val a = openFuel(55.7800, 37.5800).get()
        chooseGrade(a)
        println(StartApp.visibleTexts(a.window.decorView).joinToString("\n"))
        // 22 l of AI-95 at the stubs server's 57.10
        assertEquals("22,00 л.", a.findViewById<TextView>(R.id.textVolume).text.toString())
        // 22 l at 57.10 is 22 × 57.10 = 1256.2.
        assertEquals("1256.2 ₽", a.findViewById<TextView>(R.id.textMoney).text.toString())
        click(a, R.id.buttonApply)
        val pay = shadowOf(a).nextStartedActivity.dataString!!
        // The pay link has to carry station 101, column 1, the second grade and the 57.10 price.
        assertTrue(pay, pay.contains("/101/1/2/57.10/"))
    }

    @Test
    fun aBusyPumpCannotBeChosen() {
        // At this position column 2 is a busy pump, shown at half alpha and neither enabled nor
        // clickable.
        val a = openFuel(55.7700, 37.5960).get()
        val busy = a.findViewById<View>(R.id.column2)
        assertEquals(0.5f, busy.alpha)
        assertFalse(busy.isEnabled || busy.isClickable)
        // Clicking the busy column must leave navigation on the column screen.
        click(a, R.id.column2)
        assertEquals(R.id.fuelColumnFragment, destination(a))
    }

    @Test
    fun theReturnLinkWithAnErrorCodeGoesBackToTheColumns() {
        val fuel = openFuel(55.7800, 37.5800)
        chooseGrade(fuel.get())
        // Clearing the log first means only messages from the error return are searched below.
        ShadowLog.clear()
        // errorCode=2 must lead back to the columns and log the message checked below.
        fuel.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("fuel://charge?errorCode=2")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.fuelColumnFragment, destination(fuel.get()))
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("ТРК недоступна") })
    }

    /** Pays on the stubs server's page and follows its link back: the charge's success screen. */
    private fun payAndReturn(fuel: ActivityController<FuelActivity>): FuelActivity {
        val a = fuel.get()
        chooseGrade(a)
        click(a, R.id.buttonApply)
        // the stubs server's pay page of the order; its link leads back to the open fuel screen
        val page = OkHttpClient().newCall(Request.Builder().url(shadowOf(a).nextStartedActivity.dataString!!).build())
            .execute().body!!.string()
        val link = Regex("href=\"(fuel://[^\"]+)\"").find(page)!!.groupValues[1]
        // The totals in the link match the order: 1256.20 for 22.00 l.
        assertEquals("fuel://charge?total=1256.20&litre=22.00", link)
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(back, 0)!!.activityInfo
        // As a browsable link, it has to resolve to FuelActivity with launchMode singleTask, which
        // is why delivering it through newIntent to the open instance matches what a real return
        // does.
        assertEquals(FuelActivity::class.java.name to ActivityInfo.LAUNCH_SINGLE_TASK, target.name to target.launchMode)
        fuel.newIntent(back)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.fuelChargeSuccessFragment, destination(a))
        return a
    }

    @Test
    fun thePaidStationIsRated() {
        val a = payAndReturn(openFuel(55.7800, 37.5800))
        click(a, R.id.okButton)
        assertEquals(R.id.fuelChargeRatingFragment, destination(a))
        // The rating event has to carry the bar's progress, which is read after the 4-star rating
        // is set.
        val stars = a.findViewById<RatingBar>(R.id.ratingBar).apply { rating = 4f }
        ShadowLog.clear()
        click(a, R.id.doneButton)
        assertTrue(a.isFinishing)
        // Only AnalyticsHelper messages starting with "Rating submitted" count, and there must be
        // exactly one, naming station 101 and that progress.
        val rated = ShadowLog.getLogsForTag("AnalyticsHelper").map { it.msg }.filter { it.startsWith("Rating submitted") }
        assertTrue(rated.toString(), rated.single().contains("\"stationId\":\"101\"") && rated.single().contains("\"progress\":\"${stars.progress}\""))
    }

    @Test
    fun backFromThePaidChargeGoesToTheColumnsThenCloses() {
        val a = payAndReturn(openFuel(55.7800, 37.5800))
        // The first back press goes from the success screen to the columns rather than to the
        // volume or grade screens.
        a.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.fuelColumnFragment, destination(a))
        // The second back press, from the columns, finishes the activity.
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
