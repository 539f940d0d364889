/*
 * Opens FinesActivity with the intent that the main screen builds for a vehicle's fines check, and
 * checks that it lands on the fine list without the service-unavailable text. First it points the
 * fines and user backend URLs at a stub server, activates that config, rebuilds the user API
 * clients, and stores the vehicle whose certificate the intent names. The finally block stops the
 * server and restores the default config and clients even when an assertion fails.
 */
package app.ray.smartdriver.fines

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.navigation.Navigation
import app.core.AppContainer
import app.ray.smartdriver.StartApp
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import app.ray.smartdriver.user.backend.UserApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R
import stubs.StubServer

/** FinesActivity as the main screen opens it after a vehicle is added: that vehicle's fine list. */
@RunWith(RobolectricTestRunner::class)
class FinesEntryTest {
    @Test
    fun theMainScreensEntryOpensTheVehiclesFineList() {
        val app = RuntimeEnvironment.getApplication()
        val server = StubServer.start(0)
        val base = "http://127.0.0.1:${server.port()}/"
        // Cleared in the finally block along with the stored config.
        System.setProperty("stubs.url", base)
        try {
            GoogleProxyPrefs.Companion().fromContext(app).openEditor().putString("config", JSONObject()
                .put("fines_url", base + "fines/").put("api_users_url", base + "_ah/api/users/v1/").toString()).commit()
            GoogleProxy.getInstance().fetchAndActivate2(app) {}
            // Idling the main looper lets the activation with its empty callback finish before
            // initApi reads the config.
            shadowOf(Looper.getMainLooper()).idle()
            UserApi.initApi() // the app builds its user backend clients at start, from the config it then has
            // The vehicle's certificate matches the "doc_id" below, so the activity finds an
            // existing document for this entry.
            AppContainer.instance.pointStorage.finesDao
                .insertVehicle(Vehicle(plateMain = "A123BC", plateRegion = "77", sts = "7700123456", name = "Car"))

            // as MainActivity starts it (premium for a fines check)
            val data = Bundle().apply { putString("doc_type", "2"); putString("doc_id", "7700123456") }
            val intent = Intent(app, FinesActivity::class.java).putExtra("from", "Премиум за проверку штрафов").putExtra("data", data)
            val activity = Robolectric.buildActivity(FinesActivity::class.java, intent).setup().get()
            // Twenty rounds of idling plus 100 ms sleeps give the background search about 2 s. No
            // condition is checked, so a slower load fails the assertions below.
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

            val texts = StartApp.visibleTexts(activity.window.decorView)
            // The visible texts are printed so that a failing run shows what the screen held.
            println(texts.joinToString("\n"))
            assertFalse(texts.any { it.endsWith(activity.getString(R.string.serviceUnavailableTitle)) })
            val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
            // The !! fails the test if the navigation controller has no destination yet.
            assertEquals(R.id.finesListFragment, nav.currentDestination!!.id)
        } finally {
            server.stop()
            System.clearProperty("stubs.url")
            GoogleProxyPrefs.Companion().fromContext(app).openEditor().remove("config").commit()
            GoogleProxy.getInstance().fetchAndActivate2(app) {}
            shadowOf(Looper.getMainLooper()).idle()
            // The clients are rebuilt from the restored default config, so later tests in the same
            // JVM do not call the stopped server.
            UserApi.initApi()
        }
    }
}
