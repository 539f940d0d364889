/*
 * Checks the start of the app. The Application builds AppContainer once and registers the
 * notification channels, and the launcher opens WelcomeActivity. A finished onboarding forwards to
 * MainActivity and keeps the launch extras. A first start with a foreign network country stores
 * that country's currency, and the SIM country decides whether a consent checkbox gates the start
 * button. Tests that need a fresh start reset the container flag and preferences themselves, then
 * call onCreate again.
 */
package app.ray.smartdriver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import app.core.AppContainer
import app.core.Settings2
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.onboarding.WelcomeActivity
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/** The start: Application and container, the launcher, the GDPR variant. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A getter, so every use reads the application Robolectric currently holds.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Resolves the manifest's launch intent and asserts that it targets WelcomeActivity before the
     * caller's extras are applied. It then runs the activity through setup and idles the main
     * looper, so that posted work has run before the caller asserts anything.
     */
    private fun launch(extras: Intent.() -> Unit = {}): WelcomeActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
        assertEquals(WelcomeActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun appStartsAndShowsWelcome() {
        assertTrue(app is DetectorApplication)
        // a fresh process: Robolectric keeps AppContainer's statics from earlier tests
        AppContainer.initialized = false
        // onCreate runs a second time by hand with the flag cleared, so the container is built
        // again within this test.
        app.onCreate()
        assertTrue(AppContainer.initialized)
        val storage = AppContainer.storage
        // A later ensureInitialized must keep the same storage object. The identity check proves
        // the container was not rebuilt.
        DetectorApplication.ensureInitialized()
        assertSame("the container is built once", storage, AppContainer.storage)

        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notificationChannels.map { it.id }
        // containsAll only requires these channels, so other channels may also exist.
        assertTrue(channels.containsAll(listOf("fines", "ride", "statistic", "referral", "premium", "update", "poll", "recommendations", "first_ride")))

        val activity = launch()
        val texts = StartApp.visibleTexts(activity.window.decorView).joinToString("\n")
        assertTrue(texts, texts.contains(app.getString(R.string.onboarding_welcomeTitle)))
        val start = activity.findViewById<View>(R.id.startButton)
        assertTrue(start.isShown && start.isEnabled)
        // With no consent country set, the policy checkbox stays hidden and the start button is
        // usable.
        assertFalse(activity.findViewById<View>(R.id.policyCheck).isShown)
    }

    @Test
    fun secondStartForwardsToMainWithExtras() {
        // With onboardingDone stored, the welcome screen forwards to MainActivity instead of
        // staying open.
        Settings2.get(app).prefs.edit().putBoolean("onboardingDone", true).apply()
        val activity = launch { putExtra("push_type", "web") }
        val next = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals("app.ray.smartdriver.main.MainActivity", next.component!!.className)
        // The "from" extra names the screen the launch came from, and push_type must pass through
        // unchanged.
        assertEquals("Приветствие", next.getStringExtra("from"))
        assertEquals("web", next.getStringExtra("push_type"))
    }

    @Test
    fun aFirstStartAbroadCountsInTheLocalCurrency() {
        // Only the network country is set here. With it set to "de", the stored economy currency
        // becomes EUR.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("de")
        // a first start: nothing stored yet
        app.getSharedPreferences("CountryPrefs", 0).edit().clear().commit()
        // commit() writes synchronously, so both files are empty before onCreate reads them.
        app.getSharedPreferences("RideStatisticsPrefs", 0).edit().clear().commit()
        AppContainer.initialized = false
        app.onCreate()
        assertEquals("EUR", StatisticsPrefs.accessor.forContext(app).getEconomyCurrency())
    }

    @Test
    fun gdprCountryShowsConsentBox() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("de")
        val activity = launch()
        val check = activity.findViewById<android.widget.CheckBox>(R.id.policyCheck)
        val start = activity.findViewById<View>(R.id.startButton)
        assertTrue(check.isShown)
        assertFalse(start.isEnabled)
        // Ticking the checkbox is what enables the start button.
        check.performClick()
        assertTrue(start.isEnabled)
    }

    @Test
    fun otherCountryHasNoConsentBox() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        val activity = launch()
        assertFalse(activity.findViewById<View>(R.id.policyCheck).isShown)
        assertTrue(activity.findViewById<View>(R.id.startButton).isEnabled)
    }
}
