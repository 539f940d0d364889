/*
 * Exercises referral flows against the local StubBackends server. A second user is registered over
 * HTTP to get a real code, then ReferralActivateActivity is fed a malformed code, an unknown one,
 * the user's own one and the valid one. The other tests walk from the onboarding trial step to the
 * referral step and main screen, and from settings to the referral status screen and its share
 * sheet. Server replies arrive off the main thread, so waits poll with a short sleep and a
 * main-looper idle.
 */
package app.ray.smartdriver.referral

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.view.View
import app.core.AppContainer
import app.core.Settings2
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.settings.gui.SettingsActivity
import app.ray.smartdriver.user.backend.models.Sale
import app.ray.smartdriver.account.StubBackends
import app.ray.smartdriver.clickComposeText
import app.ray.smartdriver.composeTexts
import app.ray.smartdriver.onboarding.ui.OnboardingReferralActivity
import app.ray.smartdriver.onboarding.OnboardingTrialActivity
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
import ray.radardetector.R

/** Referral: a code entered is activated by the user backend (stub server), bad codes get their messages; the onboarding step; sharing the own code. */
@RunWith(RobolectricTestRunner::class)
class ReferralJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshContainer() {
        // Robolectric keeps AppContainer's statics between tests: build it over this test's preferences
        AppContainer.initialized = false
        // With initialized cleared, onCreate builds the container again over this test's
        // preferences.
        app.onCreate()
    }

    @Test
    fun enteredCodeIsActivatedAndMalformedOneIsRefused() = StubBackends(app).use { stubs ->
        // another user of the backend, whose code is entered here
        val init = java.net.URL("http://127.0.0.1:${stubs.server.port()}/_ah/api/users/v1/init").openConnection() as java.net.HttpURLConnection
        init.requestMethod = "POST"
        init.doOutput = true
        init.outputStream.use { it.write("""{"user_id":"friend","device_id":"friend-device"}""".toByteArray()) }
        val friendCode = org.json.JSONObject(init.inputStream.reader().readText()).getString("promo_code")
        val intent = Intent(app, ReferralActivateActivity::class.java).putExtra("from", "Онбординг Рефералка")
        val activity = Robolectric.buildActivity(ReferralActivateActivity::class.java, intent).setup().get()
        val input = activity.findViewById<EditText>(R.id.promoCode)
        val button = activity.findViewById<View>(R.id.activateButton)

        // The field is expected to reject this input with the chars error and disable the button
        // before anything is sent.
        input.setText("ab-12")
        assertEquals(app.getString(R.string.referralActivateInputErrorChars), input.error?.toString())
        assertFalse(button.isEnabled)

        // a code nobody holds: the server's refusal shows in the code's dialog
        input.setText("ZZZZ9999")
        button.performClick()
        // Up to 400 tries of 50 ms (about 20 s); once an AlertDialog is the latest dialog, the
        // remaining iterations neither sleep nor idle.
        repeat(400) {
            if (org.robolectric.shadows.ShadowDialog.getLatestDialog() !is androidx.appcompat.app.AlertDialog) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.referralError151), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())

        // the user's own code (known since the first request) is refused before sending
        input.setText(AppContainer.referral.getPromoCode())
        assertEquals(app.getString(R.string.referralActivateInputErrorYour), input.error?.toString())
        assertFalse(button.isEnabled)

        input.setText(friendCode)
        button.performClick()
        // Polls until the invite code is stored, which happens only after the server accepts the
        // friend's code.
        repeat(400) {
            if (AppContainer.referral.getInviteCode().isBlank()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        }
        // One more idle so the result text, set after the code is stored, is on screen before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(friendCode, AppContainer.referral.getInviteCode())
        assertEquals(app.getString(R.string.referralPromoCodeActivated, friendCode),
            activity.findViewById<android.widget.TextView>(R.id.resultText).text.toString())
    }

    @Test
    fun referralStepSharesOpensCodeEntryAndSkipsToMain() {
        // the test's own call: referral premium running and an own code, as the user backend would answer
        AppContainer.referral.setPromoCode("ABCD1234", false)
        AppContainer.referral.saveStatus("", System.currentTimeMillis() + 86_400_000L, 0, 0, Sale.Empty)
        val trial = Robolectric.buildActivity(OnboardingTrialActivity::class.java).setup().get()
        // With referral premium running, skipping the trial step is expected to lead to the
        // referral step.
        trial.findViewById<View>(R.id.skipButton).performClick()
        val toReferral = shadowOf(trial).nextStartedActivity
        assertEquals(OnboardingReferralActivity::class.java.name, toReferral.component!!.className)

        val step = Robolectric.buildActivity(OnboardingReferralActivity::class.java, toReferral).setup().get()
        // The step's texts come from the composeTexts helper, and the own code must be among them.
        assertTrue(step.composeTexts().contains("ABCD1234"))
        step.clickComposeText(app.getString(R.string.referralShareButton))
        val chooser = shadowOf(step).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT, and that intent's text must
        // hold the code.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ABCD1234"))
        step.clickComposeText(app.getString(R.string.have_promo_code_))
        assertEquals(ReferralActivateActivity::class.java.name, shadowOf(step).nextStartedActivity.component!!.className)
        // The "rate later" string is the label of the step's skip action, which marks onboarding
        // complete and opens the main screen.
        step.clickComposeText(app.getString(R.string.dialog_whatisnew_rate_later))
        assertTrue(Settings2.get(app).isOnboardingCompleted())
        assertEquals(MainActivity::class.java.name, shadowOf(step).nextStartedActivity.component!!.className)
    }

    @Test
    fun ownCodeIsSharedFromTheStatusScreenThatSettingsOpen() {
        AppContainer.referral.setPromoCode("ABCD1234", false)
        // one mail app on the device
        val mail = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply {
                packageName = "org.example.mail"; name = "org.example.mail.Compose"
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "org.example.mail" }
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mail)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.referral).performClick()
        val toStatus = shadowOf(settings).nextStartedActivity
        assertEquals(ReferralStatusActivity::class.java.name, toStatus.component!!.className)
        val status = Robolectric.buildActivity(ReferralStatusActivity::class.java, toStatus).setup().get()
        assertEquals("ABCD1234", status.findViewById<android.widget.TextView>(R.id.shareCode).text.toString())

        status.findViewById<View>(R.id.shareButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The share sheet is a DialogFragment found by its tag after the looper has run the
        // fragment transaction.
        val sheet = status.supportFragmentManager.findFragmentByTag("DialogFragmentShareReward") as androidx.fragment.app.DialogFragment
        val apps = sheet.dialog!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.apps)
        // Measuring and laying out the RecyclerView makes it create its rows; without this,
        // getChildAt(0) returns null.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        apps.layout(0, 0, 1080, apps.measuredHeight)
        // Row 0 is the single mail app, whose click is expected to start a SENDTO intent whose
        // text holds the code.
        apps.getChildAt(0).performClick()
        val sent = shadowOf(status).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ABCD1234"))
    }
}
