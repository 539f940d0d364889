/*
 * Exercises MainActivity under Robolectric. Most tests reach it through the launcher intent and
 * WelcomeActivity, then tap views, send raw touch events or deliver push intents, and inspect the
 * intents the screen started through its shadow. setUp rebuilds the static container and the view
 * model factory, initialises the test WorkManager and marks onboarding done, all before any screen
 * is built. started drains the shadow's queue of started intents, so each call sees only what was
 * started since the previous one. Tests call it once and ignore the result to drop the intents the
 * screen starts on opening.
 */
package app.ray.smartdriver.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.AppContainer
import app.core.Settings2
import app.ray.smartdriver.StartApp
import app.ray.smartdriver.clickComposeText
import app.ray.smartdriver.database.IStorage
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.history.AccountActivity
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.licensing.ui.PremiumDiscountActivity
import app.ray.smartdriver.licensing.ui.PremiumStatusUpdateActivity
import app.ray.smartdriver.onboarding.WelcomeActivity
import app.ray.smartdriver.osago.OsagoActivity
import app.ray.smartdriver.referral.ReferralActivateActivity
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.statistic.StatisticsPeriod
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.tracking.model.PositionInfo
import app.ray.smartdriver.tracking.gui.RideActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/** The main screen, reached from the launcher once onboarding is done. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * This is a getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // a fresh container: AppContainer is static across tests (a premium granted in one would stay)
        AppContainer.initialized = false
        // onCreate runs again with the flag cleared, so the container is rebuilt for this test.
        app.onCreate()
        // The view model factory is replaced after the container is rebuilt.
        StartApp.freshViewModelFactory()
        // On a device the androidx.startup provider does this before any screen.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        Settings2.get(app).prefs.edit().putBoolean("onboardingDone", true).apply()
    }

    private fun openMain(): MainActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // With onboarding done, the assertion pins that WelcomeActivity forwards straight to
        // MainActivity.
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Tasks that the screen posted while it was being set up run before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** Lets the main screen's background work (base init thread, coroutines) finish. */
    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    /** Activities the screen started, the latest first. */
    private fun started(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }.toList()

    /** The user grants what the screen asked for; returns the permissions asked. */
    private fun grantRequested(main: MainActivity): List<String> {
        // Returns an empty list when the screen requested nothing. Otherwise it grants every
        // requested permission in the shadow application and feeds an all-granted result back to
        // the activity, as the system dialog would.
        val request = shadowOf(main).lastRequestedPermission ?: return emptyList()
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        shadowOf(Looper.getMainLooper()).idle()
        return request.requestedPermissions.toList()
    }

    @Test
    fun mainOpensAfterOnboarding() {
        val main = openMain()
        // visibleTexts gives entries such as "[Button] " followed by the text, and the whole list
        // is printed as the message if the check fails.
        val texts = StartApp.visibleTexts(main.window.decorView)
        // the base status: the start's country base is loaded (its point count and age)
        assertTrue(texts.toString(), texts.contains("[Button] " + main.getString(R.string.main_start)) &&
            main.findViewById<TextView>(R.id.baseStatus)!!.text.isNotBlank())
    }

    @Test
    fun startAsksPermissionsThenOpensRide() {
        val main = openMain()
        settle()
        // The screen settles first, so the click reaches a screen whose background start-up has
        // finished.
        main.findViewById<View>(R.id.start).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Fine location has to be among the permissions the start button asked for.
        assertTrue(grantRequested(main).contains(Manifest.permission.ACCESS_FINE_LOCATION))
        assertEquals(RideActivity::class.java.name, started(main).first().component!!.className)
    }

    @Test
    fun quickLaunchExtraOpensRide() {
        // GPS is marked enabled in the shadow LocationManager before the activity is built.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // as QuickLaunchActivity starts the main screen
        val intent = Intent(app, MainActivity::class.java).putExtra("quickLaunch", "background")
        // The quickLaunch intent goes straight to MainActivity and skips the welcome screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        grantRequested(main)
        val ride = started(main).first()
        assertEquals(RideActivity::class.java.name, ride.component!!.className)
        // The ride intent passes on the same quickLaunch value.
        assertEquals("background", ride.getStringExtra("quickLaunch"))
    }

    @Test
    fun pushIntentsGoWhereHandlePushIntentSays() {
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java)).setup()
        val main = controller.get()
        // Drains the intents started on creation, so each case below sees only its own.
        started(main)
        // One hour ahead, in epoch seconds, written as a string for free_premium_end.
        val soon = (System.currentTimeMillis() / 1000 + 3600).toString()
        val cases = listOf(
            Intent().putExtra("push_type", "referral_invite") to ReferralStatusActivity::class.java,
            Intent().putExtra("push_type", "rph_sd_referral").putExtra("free_premium_end", soon) to PremiumStatusUpdateActivity::class.java,
            Intent().putExtra("push_type", "web").putExtra("url", "https://example.org/news").putExtra("name", "News") to WebActivity::class.java,
            Intent().putExtra("push_type", "FINES").putExtra("doc_id", "7700123456") to FinesActivity::class.java,
            Intent().putExtra("push_type", "osago") to OsagoActivity::class.java,
            Intent().putExtra("push_type", "first_week_discount") to PremiumDiscountActivity::class.java,
            Intent().putExtra("push_type", "subscription_recovered").putExtra("sku", "premium") to PremiumActivity::class.java,
            Intent().putExtra("push_type", "after_unsubscribe") to PremiumDiscountActivity::class.java,
        )
        // Each push reaches the same running screen through newIntent; single fails if a push
        // started no screen or more than one.
        for ((push, target) in cases) {
            // setClass points the bare intent at MainActivity and keeps its extras.
            controller.newIntent(push.setClass(app, MainActivity::class.java))
            shadowOf(Looper.getMainLooper()).idle()
            val opened = started(main)
            assertEquals(push.toString(), target.name, opened.single().component!!.className)
        }
        // the fines push hands its extras on to the fines screen
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("push_type", "fines").putExtra("doc_id", "1"))
        // The lowercase "fines" type also opens a screen whose doc_id arrives inside a bundle
        // extra named "data".
        assertEquals("1", started(main).single().getBundleExtra("data")!!.getString("doc_id"))
    }

    @Test
    fun afterAPushOpenedItsScreenTheMainScreenStillWorks() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("push_type", "osago")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Reading the started list drains it, so the widget check below sees only the intent from
        // the tap.
        assertEquals(OsagoActivity::class.java.name, started(main).last().component!!.className)
        main.findViewById<View>(R.id.btnWidgetOsago).performClick()
        assertEquals(OsagoActivity::class.java.name, started(main).single().component!!.className)
    }

    @Test
    fun finesWidgetOpensFinesForAValidPlateOnly() {
        // The country is committed to CountryPrefs before the screen opens.
        app.getSharedPreferences("CountryPrefs", 0).edit().putString("country", "ru").commit()
        val main = openMain()
        settle()
        started(main)
        // the user pulls the fines sheet up: the custom keyboard comes up
        BottomSheetBehavior.from(main.findViewById<View>(R.id.finesBottom)).state = BottomSheetBehavior.STATE_EXPANDED
        // idleFor moves the paused clock on two seconds, so tasks delayed within that time run
        // before the keyboard is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.documentsKeyboard).visibility)
        // Robolectric's Activity.getCurrentFocus answers only what the shadow was told (a tap)
        fun tap(id: Int) = main.findViewById<EditText>(id).also { assertTrue(it.requestFocus()); shadowOf(main).setCurrentFocus(it) }
        // Keys are views clicked in turn, and the keyboard writes into whichever field tap focused
        // last.
        fun type(vararg keys: Int) = keys.forEach { main.findViewById<View>(it).performClick() }
        // a letter-first car plate (М777РХ 99) with its certificate opens the fines of that vehicle
        tap(R.id.certificateID).setText("5012345678")
        val plate = tap(R.id.carID); type(R.id.tvM, R.id.tv7, R.id.tv7, R.id.tv7, R.id.tvP, R.id.tvX)
        // The key ids tvM, tvP and tvX put the Cyrillic letters of "М777РХ" into the field.
        assertEquals("М777РХ", plate.text.toString())
        tap(R.id.regionID); type(R.id.tv9, R.id.tv9)
        main.findViewById<View>(R.id.next).performClick()
        settle()
        // The certificate number reaches the started screen as doc_id inside the data bundle.
        assertEquals("5012345678", started(main).first().getBundleExtra("data")!!.getString("doc_id"))
        tap(R.id.certificateID).setText("7700123456")
        tap(R.id.regionID).setText("77")
        // an unfinished plate: "next" opens nothing
        tap(R.id.carID).setText(""); type(R.id.tv1, R.id.tv2, R.id.tv3)
        // Three digits alone are not a complete plate, so the next tap below starts nothing.
        assertEquals("123", plate.text.toString())
        main.findViewById<View>(R.id.next).performClick()
        settle()
        assertTrue(started(main).isEmpty())
        // a complete (motorbike) plate opens the fines of that vehicle
        tap(R.id.carID); type(R.id.tv4, R.id.tvA, R.id.tvB)
        // Typing goes on after the "123" kept from before: 4, A and B give "1234АВ", which is
        // accepted as a motorbike plate.
        assertEquals("1234АВ", plate.text.toString())
        main.findViewById<View>(R.id.next).performClick()
        settle()
        val fines = started(main).first()
        assertEquals(FinesActivity::class.java.name, fines.component!!.className)
        // The fines screen gets the second certificate number, the one set after the first search.
        assertEquals("7700123456", fines.getBundleExtra("data")!!.getString("doc_id"))
    }

    @Test
    fun widgetsOpenFinesAndOsago() {
        val main = openMain()
        settle()
        started(main)
        // a finger on the fines widget's button: the widget opens the fines screen
        val button = main.findViewById<View>(R.id.btnWidgetFines)
        // The button's window position plus half its size gives its centre. The events go to the
        // decor view, so they travel through the view hierarchy as a real touch would, unlike
        // performClick.
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                at[0] + button.width / 2f, at[1] + button.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FinesActivity::class.java.name, started(main).single().component!!.className)
        main.findViewById<View>(R.id.btnWidgetOsago).performClick()
        assertEquals(OsagoActivity::class.java.name, started(main).single().component!!.className)
    }

    @Test
    fun reviewSheetsWriteAtTwoStarsOpensTheSupportMail() {
        // the sticker comes from the third launch on
        Settings2.get(app).prefs.edit().putInt("sessionCount", 2).apply()
        val main = openMain()
        started(main)
        val sticker = main.findViewById<View>(R.id.reviewSticker)
        assertTrue(sticker.isShown)
        sticker.performClick()
        // clickComposeText finds the Compose node with that text, and index 1 picks the second
        // star, a two-star rating, after which the button offers to write.
        main.clickComposeText("★", 1)
        main.clickComposeText(main.getString(R.string.write))
        // The support mail leaves as a chooser intent, and single checks that it is the only
        // screen started.
        assertEquals(Intent.ACTION_CHOOSER, started(main).single().action)
    }

    @Test
    fun accountReferralActivateOpensTheActivation() {
        val main = openMain()
        main.findViewById<View>(R.id.account).performClick()
        // first is the account screen intent that the tap produced.
        val account = Robolectric.buildActivity(AccountActivity::class.java, started(main).first()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        account.findViewById<View>(R.id.referralActivate).performClick()
        // The referral activation is checked only by the class of the started intent.
        assertEquals(ReferralActivateActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountScreenShowsTheLastRideStoredInTheDatabase() {
        val now = System.currentTimeMillis()
        fun at(t: Long) = PositionInfo(55.75, 37.61, 20f, t, 0, t, true, 0f, 5f)
        // a one-hour ride of 12 km with 3 cameras, stored as RideStatistics.endRide stores it
        AppContainer.instance.pointStorage.saveRide(at(now - 3_600_000), at(now), 12_000, 3, 0, null,
            IStorage.UserStatus.Free, false, "", "ru", null, null, "RUB")
        // The statistics period is set to the last ride, so the account figures come only from the
        // one ride stored above.
        Settings2.get(app).edit().putInt("showStatisticsPeriod", StatisticsPeriod.LastRide.value).commit()
        val main = openMain()
        main.findViewById<View>(R.id.account).performClick()
        val account = Robolectric.buildActivity(AccountActivity::class.java, started(main).first()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun text(id: Int) = account.findViewById<TextView>(id).text.toString()
        assertEquals(account.getString(R.string.statistics_lastRide), text(R.id.statisticsPeriod))
        assertEquals("3", text(R.id.economyCamerasTitle))
        // The 3 cameras passed to saveRide show as "3", and the one-hour span between its two
        // positions shows as "1" hour.
        assertEquals("1", text(R.id.rideHours))
        assertEquals(AfterRideDialogFragment.formatDistance(app, 12_000, true), text(R.id.rideDistanceTitle))
    }
}
