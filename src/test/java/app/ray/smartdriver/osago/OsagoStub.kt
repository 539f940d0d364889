package app.ray.smartdriver.osago

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.ray.smartdriver.osago.form.Driver
import app.ray.smartdriver.osago.form.Passport
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.user.backend.UserApi
import org.joda.time.DateTime
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Starts the stub server and points the remote-config server URLs (insapp, user backend) at it. */
object OsagoStub {
    fun start(c: Context): StubServer {
        // AndroidViewModelFactory keeps the first test's Application in a static: activity view models would read its prefs
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        val server = StubServer.start(0)
        System.setProperty("stubs.url", "http://127.0.0.1:${server.port()}/")
        GoogleProxy.getInstance().fetchAndActivate2(c) {}
        idle()
        UserApi.initApi()
        return server
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, or fails after [seconds]. */
    fun waitFor(seconds: Int, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            idle()
        }
        idle()
    }

    /** The owner's (and insurer's) passport the forms are filled with. */
    fun passport() = Passport("4510", "123456", DateTime(2015, 3, 5, 0, 0), "770-001", "OVD",
        "Moscow", "Tverskaya", "1", "2").apply {
        lastname = "Ivanov"; firstname = "Ivan"; middlename = "Ivanovich"; birthday = DateTime(1990, 3, 5, 0, 0)
        gender = "Male"
    }

    /** A driver with his licence. */
    fun driver() = Driver().apply {
        lastname = "Ivanov"; firstname = "Ivan"; middlename = "Ivanovich"; birthday = DateTime(1990, 3, 5, 0, 0)
        gender = "Male"; experienceStart = DateTime(2010, 1, 1, 0, 0); licenseSeries = "7701"; licenseNumber = "123456"
        licenseDate = DateTime(2020, 1, 1, 0, 0)
    }
}
