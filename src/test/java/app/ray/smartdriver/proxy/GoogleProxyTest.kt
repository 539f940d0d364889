/*
 * Checks that the singleton proxy serves built-in defaults, points every listed server key at the
 * local loopback host, and picks up a value once a JSON "config" string is written to its
 * preferences and fetchAndActivate2 runs. The fetch callback runs on the main looper, so each
 * fetch is followed by idling that looper before anything is asserted.
 */
package app.ray.smartdriver.proxy

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleProxyTest {
    @Test
    fun valueIsDefaultUntilSetAndServersAreLocal() {
        val proxy = GoogleProxy.getInstance()
        assertEquals(30L, proxy.getLongValue("benzuber_valid_days"))
        for (key in listOf("api_users_url", "api_points_url", "osago_api_url", "benzuber_api_url", "fines_url", "radarbase_url_legacy", "radarbase_data_url")) {
            // Passing the key as the assertion message makes a failure name the key whose URL is
            // not local.
            assertTrue(key, proxy.getStringValue(key).startsWith("http://127.0.0.1:8089/"))
        }

        val context = RuntimeEnvironment.getApplication()
        GoogleProxyPrefs.Companion().fromContext(context).openEditor().putString("config", "{\"benzuber_valid_days\": 7}").commit()
        var fetched = false
        // fetched turns true only when the callback has run, which happens during the idle on the
        // next line.
        proxy.fetchAndActivate2(context) { fetched = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fetched)
        assertEquals(7L, proxy.getLongValue("benzuber_valid_days"))

        // back to the defaults for the tests after this one
        GoogleProxyPrefs.Companion().fromContext(context).openEditor().putString("config", "{}").commit()
        proxy.fetchAndActivate2(context) {}
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(30L, proxy.getLongValue("benzuber_valid_days"))
    }
}
