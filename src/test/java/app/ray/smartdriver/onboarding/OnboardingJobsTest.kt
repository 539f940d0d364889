/*
 * Drives several app entry points under Robolectric and checks what each leaves behind: the
 * onboarding path from the welcome screen through the paywall and trial to the main screen, the
 * stored privacy toggle, a push message posting a notification, push tokens reaching the user
 * backend stubs, the boot receiver starting quick launch, and the premium answer of the utils
 * content provider. Started activities are read from the shadow's next started intent rather than
 * run for real. Onboarding completion is kept in Settings2, and the final welcome launch reads it
 * to forward at once to the main screen.
 */
package app.ray.smartdriver.onboarding

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.core.AppContainer
import app.ray.smartdriver.account.StubBackends
import app.core.Settings2
import app.ray.smartdriver.general.BootUpReceiver
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.privacy.PrivacyPrefs
import app.ray.smartdriver.privacy.PrivacySettingsActivity
import app.ray.smartdriver.push.PushListenerService
import app.ray.smartdriver.quicklaunch.QuickLaunchActivity
import app.ray.smartdriver.quicklaunch.QuickLaunchType
import app.ray.smartdriver.utils.UtilsProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/** Onboarding, privacy, push, quick launch, provider. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {
    /**
     * A getter, so each access returns the Robolectric application of the running test rather than
     * a value captured when the class was created.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun welcomeToPaywallThenDoneGoesStraightToMain() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.startButton).performClick()
        // nextStartedActivity pops the intent the click started; it is passed to buildActivity
        // below so the paywall receives the same extras.
        val toPremium = shadowOf(welcome).nextStartedActivity
        assertEquals(OnboardingPremiumActivity::class.java.name, toPremium.component!!.className)

        // unpaid: a month purchase ends without premium; closing the paywall goes to the trial step
        val premium = Robolectric.buildActivity(OnboardingPremiumActivity::class.java, toPremium).setup().get()
        premium.findViewById<View>(R.id.buyMonth).performClick()
        // Idling the main looper lets work posted by the purchase flow run before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The check fails if either onboarding completion or premium is set after the unpaid
        // purchase.
        assertFalse(Settings2.get(app).isOnboardingCompleted() || AppContainer.billing.isPremium())
        premium.findViewById<View>(R.id.close).performClick()
        val toTrial = shadowOf(premium).nextStartedActivity
        assertEquals(OnboardingTrialActivity::class.java.name, toTrial.component!!.className)

        val trial = Robolectric.buildActivity(OnboardingTrialActivity::class.java, toTrial).setup().get()
        // Skipping the trial is the step that marks onboarding completed in Settings2.
        trial.findViewById<View>(R.id.skipButton).performClick()
        assertTrue(Settings2.get(app).isOnboardingCompleted())
        assertEquals(MainActivity::class.java.name, shadowOf(trial).nextStartedActivity.component!!.className)

        // A second welcome launch, with onboarding now completed, starts the main screen by itself
        // without any click.
        val again = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun consentToggleIsStored() {
        val activity = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        // The value is read before the click, so the test holds whatever default the preference
        // has; one click must flip it.
        val before = PrivacyPrefs.fromContext(app).isPersonalizedEventsEnabled
        activity.findViewById<View>(R.id.enablePersonalizedEvents).performClick()
        assertEquals(!before, PrivacyPrefs.fromContext(app).isPersonalizedEventsEnabled)
    }

    @Test
    fun referralInvitePushShowsNotification() {
        val bundle = Bundle().apply {
            // push_type selects the kind of push; title and text are the notification content.
            putString("push_type", "referral_invite"); putString("push_title", "Title"); putString("push_text", "Text")
        }
        // The static handler gets a plain service instance, not one built by Robolectric.
        PushListenerService.handleMessage(app, PushListenerService(), RemoteMessage(bundle))
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The assertion expects the notification under id 3 in the shadow notification manager.
        assertNotNull(shadowOf(nm).getNotification(3))
    }

    @Test
    fun newPushTokenReachesUserBackend() = StubBackends(app).use { stubs ->
        // the first token goes with the user's init request, a later one by update-push-token
        val service = Robolectric.buildService(PushListenerService::class.java).create().get()
        // Local poll of up to 100 rounds of a 50 ms sleep plus a main-looper idle, about 5
        // seconds; unlike OsagoStub.waitFor it just stops on timeout and leaves the assertion to
        // report.
        fun await(done: () -> Boolean) = repeat(100) {
            if (!done()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        }
        service.onNewToken("token-1")
        // A non-blank promo code is taken as the sign that the user's init request carrying the
        // first token has been answered.
        await { AppContainer.referral.getPromoCode().isNotBlank() }
        service.onNewToken("token-2")
        await { stubs.printed().contains("update-push-token -> 200") }
        // The stubs' printed log is the failure message, so a miss shows every request the stubs
        // recorded.
        assertTrue(stubs.printed(), stubs.printed().contains("POST /_ah/api/users/v1/update-push-token -> 200"))
    }

    @Test
    fun bootWithQuickLaunchStartsIt() {
        // Written with apply() through Settings2's editor; the receiver reads these settings when
        // onReceive is called directly below.
        Settings2.get(app).edit().putBoolean("quickLaunchPower", true).putString("quickLaunchBootAction", "foreground").apply()
        BootUpReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(QuickLaunchActivity::class.java.name, started.component!!.className)
        // The extra defaults to -1 here, so a missing type cannot match QuickLaunchType.Boot.
        assertEquals(QuickLaunchType.Boot.value, started.getIntExtra("type", -1))
    }

    @Test
    fun utilsProviderAnswersUnpaid() {
        // setupContentProvider creates and attaches the provider, so query can be called on it
        // without a content resolver.
        val provider = Robolectric.setupContentProvider(UtilsProvider::class.java)
        // The provider is called directly, so the authority in the URI is not resolved through the
        // system.
        val cursor = provider.query(Uri.parse("content://x/premium"), null, null, null, null)!!
        cursor.moveToFirst()
        // Column 0 of the first row must be 0 for an install without premium.
        assertEquals(0, cursor.getInt(0))
    }
}
