/*
 * Drives the premium screens end to end under Robolectric. Each test goes from the launcher intent
 * through WelcomeActivity into MainActivity, then taps buttons or delivers push intents, and
 * builds whatever activity was requested from the shadow's next started intent. Before each test,
 * setUp resets the static app container, the billing purchase store and the remote config, and a
 * test calls remoteConfig again whenever it needs other values. Purchases end in a logged billing
 * error, so the only premium state comes from rows a test inserts into the billing database
 * itself.
 */
package app.ray.smartdriver.licensing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.AppContainer
import app.core.Settings2
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.sources.database.AppDatabase
import app.ray.smartdriver.database.gui.PremiumUpdateActivity
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.licensing.ui.PremiumDiscountActivity
import app.ray.smartdriver.licensing.ui.PremiumFeatureActivity
import app.ray.smartdriver.licensing.ui.PremiumStatusUpdateActivity
import app.ray.smartdriver.licensing.ui.PremiumTopFeaturesActivity
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.onboarding.WelcomeActivity
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import app.ray.smartdriver.settings.gui.SettingsActivity
import app.core.VoiceDialogFragment
import app.ray.smartdriver.user.backend.UserApi
import app.ray.smartdriver.user.backend.models.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import ray.radardetector.R

/** The premium screens as the main screen, settings and pushes open them. */
@RunWith(RobolectricTestRunner::class)
class PremiumJobsTest {
    /**
     * This is a getter, so each use reads the current test's application rather than one captured
     * when the instance was created.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The test WorkManager is set up before the app graph is rebuilt below, so any work
        // requested from then on goes to it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // as in a fresh install, the app's graph is built over this test's application and the purchase store is
        // empty (both are kept in statics from the test before otherwise)
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(app).billingDao().deleteAllInApps() }
        // The flag is cleared after the purchase rows are deleted, so the following
        // ensureInitialized call does not treat the container as already built.
        AppContainer.initialized = false
        DetectorApplication.ensureInitialized()
        // With onboarding marked done, the launcher path in mainController leads from
        // WelcomeActivity on to MainActivity.
        Settings2.get(app).prefs.edit().putBoolean("onboardingDone", true).apply()
        // An empty config still gets the user API URL added and is activated, so every test starts
        // from the defaults.
        remoteConfig(JSONObject())
    }

    /** Remote config values; the user backend is offline (nothing answers on port 9), so no status overwrites the pushes. */
    private fun remoteConfig(config: JSONObject) {
        // put changes the caller's object, so a config built by a test also carries this key
        // afterwards.
        config.put("api_users_url", "http://127.0.0.1:9/_ah/api/users/v1/")
        // The whole config is stored as one JSON string under "config", and commit writes it
        // synchronously, so it is in place before fetchAndActivate2 runs.
        GoogleProxyPrefs.Companion().fromContext(app).openEditor().putString("config", config.toString()).commit()
        GoogleProxy.getInstance().fetchAndActivate2(app) {}
        // The activation callback does nothing, so idling the main looper lets anything the
        // activation posted there run before the API is set up.
        idle()
        // initApi comes last, after the new values are active.
        UserApi.initApi()
    }

    /**
     * Runs every task queued so far on Robolectric's paused main looper, which does not run posted
     * tasks on its own.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun mainController(): ActivityController<MainActivity> {
        // The package's launcher intent opens WelcomeActivity, and the intent WelcomeActivity
        // starts next is used to build MainActivity, so the main screen gets the intent a real
        // launch hands it.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The controller is returned rather than the activity, so tests can deliver push intents
        // to the running screen through newIntent.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup()
        idle()
        return main
    }

    /** Taps [id] on [from] and starts the screen it asks for. */
    private fun open(from: Activity, id: Int): Activity {
        // The !! fails the test at once if the view is not on this screen.
        from.findViewById<View>(id)!!.performClick()
        idle()
        return start(from)
    }

    private fun start(from: Activity): Activity {
        // nextStartedActivity removes the intent from the shadow's queue, so each started screen
        // is taken only once; when nothing was started, reading its component throws and the test
        // fails.
        val next = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<out Activity>
        // setup drives create, start and resume with that intent, and idling afterwards lets the
        // tasks the screen posted run before the assertions.
        return Robolectric.buildActivity(cls, next).setup().get().also { idle() }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // The deadline is 15 s of wall-clock time. Each round checks the condition, fails with the
        // given name once the deadline has passed, then runs main-looper tasks and sleeps 50 ms so
        // background threads can progress.
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(50)
        }
    }

    /** Taps a buy button and waits for the error the purchase ends with (Play billing is absent here). */
    private fun buy(screen: Activity, id: Int): String {
        // The log is cleared first, so the error found below comes from this tap and not from an
        // earlier purchase.
        ShadowLog.clear()
        screen.findViewById<View>(id)!!.performClick()
        // Waits for a BillingViewModel log line starting with "buy error" and returns the first
        // one, for example "buy error: BillingDisconnected".
        waitFor("purchase end") { ShadowLog.getLogsForTag("BillingViewModel").any { it.msg.startsWith("buy error") } }
        return ShadowLog.getLogsForTag("BillingViewModel").first { it.msg.startsWith("buy error") }.msg
    }

    /**
     * Only the view's own visibility is checked, not its parents', unlike isShown.
     */
    private fun visible(screen: Activity, id: Int) = screen.findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun premiumFromMainAndFromALockedSettingShowsPlansAndBuyingEndsUnpaid() {
        val main = mainController().get()
        // Account on the main screen, then license on the account screen, lead to PremiumActivity;
        // the cast fails if any other screen opened.
        val premium = open(open(main, R.id.account), R.id.license) as PremiumActivity
        assertTrue(visible(premium, R.id.buyMonth) && visible(premium, R.id.buyYear) && visible(premium, R.id.restorePurchases))
        assertFalse(visible(premium, R.id.topBlockActive) || visible(premium, R.id.topBlockCanceled))
        assertEquals(app.getString(R.string.premium_buyPremiumTitle), premium.findViewById<TextView>(R.id.buyPremiumTitle).text.toString())
        // no store prices here: each plan button still says what it buys
        assertEquals(listOf(R.string.premium_buyMonth, R.string.premium_buyYear).map { app.getString(it) },
            listOf(R.id.buyMonth, R.id.buyYear).map { premium.findViewById<TextView>(it).text.toString() })
        // the code logs a disconnected billing and shows no dialog for it
        assertEquals("buy error: BillingDisconnected", buy(premium, R.id.buyYear))
        assertNull(ShadowDialog.getLatestDialog())

        // SettingsActivity is built on its own, not through the main screen; while no premium is
        // held, radar and then voice lead to the feature offer.
        val radar = open(Robolectric.buildActivity(SettingsActivity::class.java).setup().get(), R.id.radar)
        val feature = open(radar, R.id.voice) as PremiumFeatureActivity
        assertEquals(app.getString(R.string.premium_title_voice), feature.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(visible(feature, R.id.buyYear) && visible(feature, R.id.closeButton))
        assertEquals("buy error: BillingDisconnected", buy(feature, R.id.buyLifetime))

        assertFalse(AppContainer.billing.isPremium())
        // the main screen's update button still offers premium instead of updating
        main.findViewById<View>(R.id.update)!!.performClick()
        // Only the started intent's class is checked here; the screen itself is not built.
        assertEquals(PremiumTopFeaturesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun discountAndFeatureScreensOpenFromPushesAndLinksWithTheRemoteConfig() {
        // The discount's startTime and endTime are given in epoch seconds, one hour before and one
        // hour after now, so the discount is active when the screens read it.
        val now = System.currentTimeMillis() / 1000
        val discount = JSONObject().put("default", false).put("show_lifetime", true).put("test", false)
            .put("startTime", now - 3600).put("endTime", now + 3600).put("title", "Spring sale")
            .put("description", "Half price for a week").put("color", "green").put("image", "")
        // The discount goes into the config as a JSON string nested inside it, not as a nested
        // object.
        remoteConfig(JSONObject().put("discount", discount.toString()))
        val controller = mainController()
        val main = controller.get()

        // newIntent hands the push to the running main screen, and start then builds the discount
        // screen that the push asked for.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("push_type", "rph_sd_discount"))
        idle()
        val pushed = start(main) as PremiumDiscountActivity
        assertEquals("Spring sale", pushed.findViewById<TextView>(R.id.pageTitle).text.toString())
        assertEquals("Half price for a week", pushed.findViewById<TextView>(R.id.subtitle).text.toString())
        assertTrue(visible(pushed, R.id.buyLifetime))
        assertFalse(visible(pushed, R.id.alt_buyYear))

        // without lifetime in the config the link's screen switches to the other year button (month: premium users only)
        remoteConfig(JSONObject().put("discount", discount.put("show_lifetime", false).toString()))
        // discount.put above changed only show_lifetime in the same object before it was
        // serialised and activated again, so this tap sees the new value.
        main.findViewById<View>(R.id.discount)!!.performClick()
        val linked = start(main) as PremiumDiscountActivity
        assertTrue(visible(linked, R.id.alt_buyYear))
        assertFalse(visible(linked, R.id.buyLifetime) || visible(linked, R.id.buyYear))

        main.findViewById<View>(R.id.update)!!.performClick()
        val top = start(main) as PremiumTopFeaturesActivity
        assertTrue(visible(top, R.id.buyYear) && visible(top, R.id.stayFreeButton))

        // The missed-cameras button leads to the feature offer for background warnings, which is
        // told apart here only by its title string.
        main.findViewById<View>(R.id.missedCamerasButton)!!.performClick()
        val feature = start(main) as PremiumFeatureActivity
        assertEquals(app.getString(R.string.premium_title_background), feature.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun paidByTheTestsOwnCallPremiumShowsOnTheStatusAndGatedScreens() {
        val controller = mainController()
        val main = controller.get()
        // the push tells of the referral premium ending within a day: the status screen shows what is left
        val end = System.currentTimeMillis() / 1000 + 20 * 3600
        // free_premium_end is passed as a string of epoch seconds 20 hours ahead.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("push_type", "rph_sd_referral")
            .putExtra("free_premium_end", end.toString()))
        idle()
        val status = start(main) as PremiumStatusUpdateActivity
        assertEquals(app.getString(R.string.referralPremiumLastOne), status.findViewById<TextView>(R.id.statusText).text.toString())
        // The 20 hours left are shown as 1 day.
        assertEquals("1", status.findViewById<TextView>(R.id.daysNumber).text.toString())
        // compoundDrawables[0] is the left drawable, so this checks that the update point carries
        // its icon.
        assertNotNull(status.findViewById<TextView>(R.id.pointUpdate).compoundDrawables[0])
        assertTrue(visible(status, R.id.primaryButton))

        // the test's own call: a lifetime purchase in the billing store
        runBlocking(Dispatchers.IO) {
            // The row marks premium_version as an active local Google purchase. Billing picks it
            // up without any call from the test, so the test polls premiumStatus instead.
            AppDatabase.getInstance(app).billingDao().insertAllInApps(listOf(InAppStatus(productId = "premium_version",
                store = Store.Google, purchaseToken = "test", isEntitlementActive = true, isLocalPurchase = true)))
        }
        // Waits until premiumStatus holds a value; waitFor idles the looper between checks so the
        // update can be delivered.
        waitFor("premium") { AppContainer.billing.premiumStatus.value != null }
        assertTrue(AppContainer.billing.isPremium())

        // The primary button is clicked inside also, so start reads the intent that this click
        // produced.
        val premium = start(status.also { it.findViewById<View>(R.id.primaryButton)!!.performClick() }) as PremiumActivity
        assertTrue(visible(premium, R.id.topBlockActive))
        assertEquals(app.getString(R.string.premium_versionLifetime), premium.findViewById<TextView>(R.id.premiumVersion).text.toString())
        assertFalse(visible(premium, R.id.restorePurchases))

        val radar = open(Robolectric.buildActivity(SettingsActivity::class.java).setup().get(), R.id.radar) as FragmentActivity
        radar.findViewById<View>(R.id.voice)!!.performClick()
        idle()
        // With premium held, the voice setting starts no screen and shows VoiceDialogFragment
        // instead, which is found by its class name used as the tag.
        assertNull(shadowOf(radar).nextStartedActivity)
        assertNotNull(radar.supportFragmentManager.findFragmentByTag(VoiceDialogFragment::class.java.name))

        main.findViewById<View>(R.id.update)!!.performClick()
        // The same update button that offered premium earlier now leads to PremiumUpdateActivity.
        assertEquals(PremiumUpdateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
