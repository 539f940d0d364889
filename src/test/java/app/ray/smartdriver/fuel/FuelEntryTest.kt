/*
 * Runs the fuel entry path end to end against a stub server. The benzuber API URL goes into the
 * proxy config, stations load for country ru, and a ride starts at station 101's position.
 * Fuel.needAlert is polled until it reports the station as near, and FuelActivity must then open
 * on the column screen. After a grade is set and the return link is delivered, the charge success
 * screen must show. The finally block stops the server, ends the ride and removes the config so
 * other tests do not see it.
 */
package app.ray.smartdriver.fuel

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.Navigation
import app.ray.smartdriver.StartApp
import app.ray.smartdriver.fuel.benzuber.models.StationFuels
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import app.ray.smartdriver.tracking.model.PositionInfo
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R
import stubs.StubServer

/** A station near the ride's position is detected, FuelActivity opens on it, and the payment's return link lands. */
@RunWith(RobolectricTestRunner::class)
class FuelEntryTest {
    @Test
    fun aStationNearbyOpensFuelAndThePaymentReturnShowsTheResult() {
        val app = RuntimeEnvironment.getApplication()
        val server = StubServer.start(0)
        try {
            // The config is written and activated, and the looper idled, before checkStations
            // runs, so station loading sees the stub URL.
            GoogleProxyPrefs.Companion().fromContext(app).openEditor().putString("config", JSONObject()
                .put("benzuber_api_url", "http://127.0.0.1:${server.port()}/benzuber/").toString()).commit()
            GoogleProxy.getInstance().fetchAndActivate2(app) {}
            shadowOf(Looper.getMainLooper()).idle()
            app.getSharedPreferences("CountryPrefs", 0).edit().putString("country", "ru").commit()
            runBlocking { Fuel.checkStations(app) }

            // standing at station 101 of the stubs server
            val now = System.currentTimeMillis()
            val here = PositionInfo(55.7801, 37.5801, 0f, now, 0L, now, false, 0f, 5f)
            // The ride is started before polling, and onRideEnd in the finally block closes it
            // even when an assertion fails.
            Fuel.onRideStart()
            var near = false
            // Up to 50 tries 100 ms apart give needAlert about five seconds to report the station
            // before the assertion below fails.
            for (i in 0 until 50) {
                near = runBlocking { Fuel.needAlert(here) }
                if (near) break
                Thread.sleep(100)
            }
            assertTrue(near)
            // activeStation is what needAlert picked; it has to be the station at this position.
            assertEquals("101", Fuel.activeStation!!.stationId)

            val controller = Robolectric.buildActivity(FuelActivity::class.java, Intent(app, FuelActivity::class.java)).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val activity = controller.get()
            // Prints the screen's visible texts to the test output only; nothing is asserted on
            // them.
            println(StartApp.visibleTexts(activity.window.decorView).joinToString("\n"))
            val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
            assertEquals(R.id.fuelColumnFragment, nav.currentDestination!!.id)

            // the grade the mark screen sets, then the browser tab's return link with the total
            activity.viewModel.setActiveFuel(StationFuels("1", "АИ-92", "Бензин АИ-92"))
            // newIntent hands the link to the running activity, as a return from the browser
            // would; a charge link without an errorCode leads to the success screen.
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("fuel://charge?total=524.0&litre=10.0")))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.fuelChargeSuccessFragment, nav.currentDestination!!.id)
            println(StartApp.visibleTexts(activity.window.decorView).joinToString("\n"))
        } finally {
            server.stop()
            Fuel.onRideEnd()
            GoogleProxyPrefs.Companion().fromContext(app).openEditor().remove("config").commit()
            GoogleProxy.getInstance().fetchAndActivate2(app) {}
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
