package app.ray.smartdriver.account

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.core.AppContainer
import app.ray.smartdriver.account.ui.ConfirmEmailActivity
import app.ray.smartdriver.account.ui.ConfirmEmailViewModel
import app.ray.smartdriver.settings.gui.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/** Login from the settings screen: the e-mail entered earlier, a wrong code, then a resent code. */
@RunWith(RobolectricTestRunner::class)
class SettingsLoginTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backends = StubBackends(context)

    @After
    fun tearDown() = backends.close()

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    @Test
    fun loginFromSettingsRefusesAWrongCodeAndResends() {
        val email = "driver@example.com"
        // the e-mail as AskEmailDialog leaves it (entered, not yet confirmed)
        AppContainer.account.loginState.value = email

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val row = settings.findViewById<View>(R.id.account)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(ConfirmEmailActivity::class.java.name, next.component!!.className)

        val screen = Robolectric.buildActivity(ConfirmEmailActivity::class.java, next).setup().get()
        val model = ViewModelProvider(screen)[ConfirmEmailViewModel::class.java]
        waitFor("code sent") { backends.printed().contains("mail to $email: confirmation code") }
        val first = backends.lastCode(email)

        model.onCodeInput(if (first == "000000") "111111" else "000000")
        model.confirmEmail()
        waitFor("mismatch shown") { model.codeInputError() == context.getString(R.string.confirm_code_not_match) }

        val sent = Regex("confirmation code").findAll(backends.printed()).count()
        model.resendCode()
        waitFor("code resent") { Regex("confirmation code").findAll(backends.printed()).count() > sent }

    }
}
