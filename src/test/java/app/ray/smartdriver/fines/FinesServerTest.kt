/*
 * Runs the fines client path against a local stub server. Before each test, the server's base URL
 * goes into the stubs.url property and into the proxy config as fines_url; after each test, both
 * are undone. The test finds a plate that has fines, looks up the fine's division to place a map
 * box, and builds a Fine. It then loads the fine's payment page, after which the payment must show
 * in the plate's history and the fine must be gone from its list.
 */
package app.ray.smartdriver.fines

import android.os.Looper
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.Gibdd
import app.ray.smartdriver.fines.model.MapBox
import app.ray.smartdriver.fines.model.Payment
import app.ray.smartdriver.fines.model.ServerApi
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import okhttp3.OkHttpClient
import okhttp3.Request
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Fines search, photos, GIBDD division and payment through the app's fines clients against the stubs server. */
@RunWith(RobolectricTestRunner::class)
class FinesServerTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port, which port() then reports for the base URL.
        server = StubServer.start(0)
        val base = "http://127.0.0.1:${server.port()}/"
        System.setProperty("stubs.url", base)
        setProxyConfig("{\"fines_url\": \"${base}fines/\"}")
    }

    /**
     * Stores the JSON under the proxy prefs' config key and activates it. It then idles the main
     * looper so anything the activation posted runs before the caller goes on.
     */
    private fun setProxyConfig(config: String) {
        val context = RuntimeEnvironment.getApplication()
        GoogleProxyPrefs.Companion().fromContext(context).openEditor().putString("config", config).commit()
        GoogleProxy.getInstance().fetchAndActivate2(context) {}
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("stubs.url")
        // An empty object stops this server's fines_url from staying active for later tests in the
        // same process.
        setProxyConfig("{}")
    }

    @Test
    fun searchShowsTheServerFinesAndAPaidFineMovesToHistory() {
        val api = ServerApi()
        // the first plate of these that the server holds fines for
        val (plate, found) = listOf("A123BC77", "B456EK99", "K777MM78", "O001OO97").map { p ->
            p to api.getFines(p, DocumentType.Vehicle)!!.body()!!
        }.first { it.second.fines.isNotEmpty() }
        // The reported count has to agree with the number of fines actually returned.
        assertEquals("ok", found.status)
        assertEquals(found.count, found.fines.size)

        val response = found.fines[0]
        // a fine names its division; the app finds the division's code in the divisions list
        val code = Gibdd().getDivisions().body()!!.data.single { it.name == response.division }.code
        // The division code found by name gives its location, whose latitude and longitude seed
        // the fine's map box.
        val division = Gibdd().getDivision(code).body()!!.data.location
        // The server marks a fine with photos by the string "1"; that flag decides below whether
        // photos are fetched.
        val fine = Fine(response, null, 1L, DocumentType.Vehicle, response.photo == "1",
            MapBox.fromDivision(division.latitude, division.longitude), DateTime.now())
        assertTrue(fine.amount > 0f)
        assertNotNull(fine.saleDate)
        assertNotNull(fine.payBeforeDate)
        // The box built around the division has to enclose the division's latitude strictly on
        // both sides.
        assertTrue(fine.mapBox!!.swLatitude < division.latitude && division.latitude < fine.mapBox!!.neLatitude)
        if (fine.havePhoto) {
            assertTrue(api.getPhotos(plate, fine.uin)!!.body()!!.photos.isNotEmpty())
        }

        // the payment page's pay link, as the WebView of FinesPayActivity follows it
        val page = OkHttpClient().newCall(Request.Builder().url(fine.paymentUrl + "/done").build()).execute()
        // After the done page, the history below has to hold this fine's payment, and the fine
        // list must no longer contain it.
        assertTrue(page.body!!.string().contains("Успешная оплата"))

        // single() demands exactly one payment in the history, so any other would fail the test.
        val history = api.getPaymentHistory(plate, DocumentType.Vehicle)!!.body()!!
        val payment = Payment(history.payments.single())
        assertEquals(fine.uin, payment.uin)
        assertEquals(DocumentType.Vehicle, payment.documentType)
        assertFalse(api.getFines(plate, DocumentType.Vehicle)!!.body()!!.fines.any { it.uin == fine.uin })
    }
}
