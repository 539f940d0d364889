/*
 * Starts an HTTP server on a free loopback port that answers the init endpoint with fixed JSON,
 * then points the generated API client at it. The test checks the JSON mapping in both directions:
 * the answer's snake_case fields must land in the response model, and the request model must be
 * posted with snake_case keys and the enum's name as its value.
 */
package app.ray.smartdriver.user.backend

import app.ray.smartdriver.user.backend.apis.DefaultApi
import app.ray.smartdriver.user.backend.infrastructure.ApiClient
import app.ray.smartdriver.user.backend.models.DeviceOs
import app.ray.smartdriver.user.backend.models.DisplayType
import app.ray.smartdriver.user.backend.models.InitRequest
import app.ray.smartdriver.user.backend.models.Purchase
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UserBackendClientTest {

    @Test
    fun initPostsTheRequestAndReadsTheAnswer() {
        var posted = ""
        // Port 0 lets the system pick a free port, so the client's base URL is built from
        // server.address.port only after start.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler runs on the server's thread and keeps the raw body, so the assertions can
        // check the serialized key names rather than the model.
        server.createContext("/_ah/api/users/v1/init") { exchange ->
            posted = exchange.requestBody.readBytes().decodeToString()
            val answer = """{"promo_code":"AB12CD34","display_type":"OLED","error_code":0}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            val api = ApiClient("http://127.0.0.1:${server.address.port}")
                .createService(DefaultApi::class.java)
            val request = InitRequest(Purchase.Free, "token", "ru", "rus", 35, false, "Pixel", "Google",
                "user-1", "device-1", DeviceOs.Android, 2136623, 10800)

            val response = api.callInit(request).execute()

            assertTrue(response.isSuccessful)
            assertEquals("AB12CD34", response.body()!!.promoCode)
            assertEquals(DisplayType.OLED, response.body()!!.displayType)
            assertTrue(posted.contains("\"user_id\":\"user-1\""))
            assertTrue(posted.contains("\"device_os\":\"Android\""))
        } finally {
            server.stop(0)
        }
    }
}
