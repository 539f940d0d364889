/*
 * Drives login through the screens. The settings account row, with an e-mail already entered,
 * opens ConfirmEmailActivity, and that screen mails a code. The test enters a wrong code and
 * resends it. It then changes the e-mail through ChangeEmailActivity's result, confirms with the
 * new address's code, and logs out from SettingsAccountActivity. Progress is seen through the stub
 * server's printed mail lines and AppContainer.account, which waitFor polls because the work
 * completes asynchronously. A separate test checks that the e-mail dialog survives a recreate.
 */
package app.ray.smartdriver.account

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.core.AppContainer
import app.core.ChangeEmailViewModel
import app.ray.smartdriver.account.ui.AskEmailDialog
import app.ray.smartdriver.account.ui.ChangeEmailActivity
import app.ray.smartdriver.account.ui.ConfirmEmailActivity
import app.ray.smartdriver.account.ui.ConfirmEmailViewModel
import app.ray.smartdriver.clickComposeText
import app.ray.smartdriver.settings.gui.SettingsActivity
import app.ray.smartdriver.settings.ui.SettingsAccountActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/** Login from the settings screen: the e-mail entered earlier, a wrong code, a resend, a changed e-mail whose code logs in, then log out. */
@RunWith(RobolectricTestRunner::class)
class SettingsLoginTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * StubBackends is built with each test instance and closed after each test.
     */
    private val backends = StubBackends(context)

    @After
    fun tearDown() = backends.close()

    /**
     * Idles the main looper and sleeps 20 ms between checks for up to 10 s. It then asserts the
     * condition, so a timeout fails with the given message.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    @Test
    fun theEmailDialogIsShownAgainAfterARotation() {
        // as the main screen's login sheet and a purchase ask for the e-mail
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // Shows the dialog with an empty e-mail and a callback that does nothing. Only the
        // fragment's presence is checked.
        AskEmailDialog.show(settings.get(), "", false) { }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(settings.get().supportFragmentManager.findFragmentByTag("AskEmailDialog"))
        // recreate destroys and rebuilds the activity. Finding the tag again shows the fragment
        // manager restored the dialog.
        settings.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(settings.get().supportFragmentManager.findFragmentByTag("AskEmailDialog"))
    }

    @Test
    fun loginFromSettingsWithWrongCodeResendAndChangedEmailThenLogout() {
        val email = "driver@example.com"
        // the e-mail as AskEmailDialog leaves it (entered, not yet confirmed)
        AppContainer.account.loginState.value = email

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val row = settings.findViewById<View>(R.id.account)
        // The row must be visible to be clicked. While the e-mail is unconfirmed, clicking it
        // starts ConfirmEmailActivity.
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(ConfirmEmailActivity::class.java.name, next.component!!.className)

        val screen = Robolectric.buildActivity(ConfirmEmailActivity::class.java, next).setup().get()
        // Gets the view model stored for this activity and class, so input and confirm act on the
        // screen's state.
        val model = ViewModelProvider(screen)[ConfirmEmailViewModel::class.java]
        // Opening the screen sends the code, and the stub server prints a line for each mailed
        // code.
        waitFor("code sent") { backends.printed().contains("mail to $email: confirmation code") }
        val first = backends.lastCode(email)

        model.onCodeInput(if (first == "000000") "111111" else "000000")
        model.confirmEmail()
        waitFor("mismatch shown") { model.codeInputError() == context.getString(R.string.confirm_code_not_match) }

        // Counts the mail lines so far, so that the resend shows up as a higher count for the same
        // address.
        val sent = Regex("confirmation code").findAll(backends.printed()).count()
        model.resendCode()
        waitFor("code resent") { Regex("confirmation code").findAll(backends.printed()).count() > sent }

        // change the e-mail: the new address gets its own code, which logs in
        val changed = "driver2@example.com"
        screen.clickComposeText(context.getString(R.string.confirm_email_btn_change_email))
        // The change screen is started for a result. The recorded intent is used to build
        // ChangeEmailActivity.
        val change = shadowOf(screen).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(ChangeEmailActivity::class.java, change.intent).setup().get()
        ViewModelProvider(editor)[ChangeEmailViewModel::class.java].onEmailInput(changed)
        editor.clickComposeText(context.getString(R.string.save))
        assertTrue(editor.isFinishing)
        // The editor's result code is delivered back to the confirm screen by hand, using the same
        // intent and no data.
        shadowOf(screen).receiveResult(change.intent, shadowOf(editor).resultCode, null)
        waitFor("code sent to the new e-mail") { backends.printed().contains("mail to $changed: confirmation code") }

        model.onCodeInput(backends.lastCode(changed))
        model.confirmEmail()
        // Confirmation finishes asynchronously, so the test polls until the account is stored.
        waitFor("logged in") { AppContainer.account.hasLocalAccount }
        assertEquals(changed, AppContainer.account.id)

        // log out from the account screen that the settings' account row now opens
        val settingsAgain = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settingsAgain.findViewById<View>(R.id.account).performClick()
        val accountIntent = shadowOf(settingsAgain).nextStartedActivity
        assertEquals(SettingsAccountActivity::class.java.name, accountIntent.component!!.className)
        val account = Robolectric.buildActivity(SettingsAccountActivity::class.java, accountIntent).setup().get()
        account.clickComposeText(context.getString(R.string.settings_account_logout))
        // Logout must both clear the account and close the account screen.
        waitFor("logged out") { !AppContainer.account.hasLocalAccount && account.isFinishing }
    }
}
