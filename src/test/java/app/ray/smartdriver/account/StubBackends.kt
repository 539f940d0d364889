package app.ray.smartdriver.account

import android.content.Context
import android.os.Looper
import app.core.AnalyticsClient
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import app.ray.smartdriver.user.backend.UserApi
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * The stub server on a free port, the user backend (with [allServers], every server of the proxy config) pointed at it,
 * and its stdout kept for reading. Clients the app builds at its start (the points API's) take it from the next start.
 */
class StubBackends(private val context: Context, allServers: Boolean = false) : AutoCloseable {
    val server: StubServer = StubServer.start(0)
    private val out = ByteArrayOutputStream()
    private val stdout = System.out

    init {
        System.setOut(PrintStream(TeeStream(stdout, out), true))
        val url = "http://127.0.0.1:${server.port()}/"
        val config = JSONObject().put("api_users_url", url + "_ah/api/users/v1/")
        if (allServers) GoogleProxy.getDefaultConfig().forEach { (k, v) ->
            if (v is String && v.startsWith(GoogleProxy.serverUrl)) config.put(k, url + v.removePrefix(GoogleProxy.serverUrl))
        }
        GoogleProxyPrefs.Companion().fromContext(context).openEditor().putString("config", config.toString()).commit()
        GoogleProxy.getInstance().fetchAndActivate2(context) {}
        shadowOf(Looper.getMainLooper()).idle()
        UserApi.initApi()
        dropLegacyClient()
    }

    /** The radar base's legacy client is built on its first use and kept: the next use builds it from the config then. */
    private fun dropLegacyClient() = Server::class.java.getDeclaredField("api").apply { isAccessible = true }.set(null, null)

    /** What the server printed so far. */
    fun printed(): String = synchronized(out) { out.toString() }

    /** The last login code the server "mailed" to [email]. */
    fun lastCode(email: String): String =
        Regex("mail to ${Regex.escape(email)}: confirmation code (\\d{6})").findAll(printed()).last().groupValues[1]

    override fun close() {
        System.setOut(stdout)
        server.stop()
        // the next test sees the default servers again
        GoogleProxyPrefs.Companion().fromContext(context).openEditor().remove("config").commit()
        GoogleProxy.getInstance().fetchAndActivate2(context) {}
        shadowOf(Looper.getMainLooper()).idle()
        dropLegacyClient()
    }

    private class TeeStream(private val a: java.io.OutputStream, private val b: ByteArrayOutputStream) : java.io.OutputStream() {
        override fun write(x: Int) {
            a.write(x)
            synchronized(b) { b.write(x) }
        }
    }
}

/** Analytics that keeps the names of the events logged. */
class RecordingAnalytics : AnalyticsClient {
    val events = java.util.concurrent.CopyOnWriteArrayList<String>()
    override fun logEvent(name: String, properties: JSONObject?, sync: Boolean) { events += name }
    override fun trackEvent(name: String, properties: JSONObject?, trackAb: Boolean) { events += name }
    override fun trackError(eventName: String, abFeatures: JSONObject?, sync: Boolean, gpsName: String?, errorMessage: String) { events += eventName }
    override fun setEnabled(enabled: Boolean) {}
    override fun setUserId(id: String?) {}
    override fun updateUserProperties(properties: Map<String, Any?>) {}
    override fun isEnabled(): Boolean = false
    override fun logError(logTag: String, messageStr: String, message: String, error: String, isInform: Boolean) { events += messageStr }
    override val sessionId: Long? = null
}
