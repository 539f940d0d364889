package app.ray.smartdriver.main

import android.content.Intent
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.core.AppContainer
import app.core.Track
import app.ray.smartdriver.database.IStorage
import app.ray.smartdriver.general.CountryPreferences
import app.ray.smartdriver.history.AccountActivity
import app.ray.smartdriver.history.AccountAdapter
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.licensing.ui.PremiumFeatureActivity
import app.ray.smartdriver.onboarding.WelcomeActivity
import app.ray.smartdriver.tracking.RideRoute
import app.ray.smartdriver.tracking.gui.RideActivity
import app.ray.smartdriver.tracking.model.PositionInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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
import ray.radardetector.R

/** After a ride: the main screen the ride screen returns to shows the stored ride. */
@RunWith(RobolectricTestRunner::class)
class AfterRideTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // the road to the bundled base's camera; the route stays 1500 m short of it
    private val route = RideRoute.toBaseCamera()

    @Before
    fun setUp() = route.setUp()

    @After
    fun tearDown() = route.tearDown()

    private fun idle() = route.idle()

    /** The launcher's way to the main screen (onboarding done). */
    private fun openMain(): ActivityController<MainActivity> {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup()
    }

    /** The ride stopped on the ride screen is stored and the main screen's statistics sheet shows it. */
    @Test
    fun stoppedRideShowsOnTheMainScreen() {
        // an earlier ride (12 km in an hour) is stored; the main screen opens with it
        val now = System.currentTimeMillis()
        fun at(t: Long) = PositionInfo(55.75, 37.61, 20f, t, 0, t, true, 0f, 5f)
        AppContainer.storage.saveRide(at(now - 3_600_000), at(now), 12_000, 3, 0, null,
            IStorage.UserStatus.Free, false, "", "ru", null, null, "RUB")
        // Start on the main screen, the permissions granted, opens the ride screen
        val mainController = openMain()
        val main = mainController.get()
        repeat(30) { idle(); Thread.sleep(100) }
        val sheet = main.findViewById<View>(R.id.statisticsBottom)!!
        fun text(id: Int) = sheet.findViewById<TextView>(id)!!.text.toString()
        assertEquals(AfterRideDialogFragment.formatDistance(app, 12_000, true), text(R.id.distanceValue))
        main.findViewById<View>(R.id.start)!!.performClick()
        idle()
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        val rideIntent = shadowOf(main).nextStartedActivity
        assertEquals(RideActivity::class.java.name, rideIntent.component!!.className)
        mainController.pause().stop()
        val rideController = Robolectric.buildActivity(RideActivity::class.java, rideIntent).setup()
        val ride = rideController.get()
        route.runService()
        // 500 m north, a fix every 50 m
        route.drive(2000, 1500)
        // Back stops the ride: the ride screen shows its statistics
        route.stop(ride)
        val stored = AppContainer.storage.getLastRide(app)!!
        assertTrue("${stored.distanceInMeters}, ${stored.time}", stored.distanceInMeters in 300..500 && stored.time.standardSeconds in 5..12)
        assertEquals(View.VISIBLE, ride.binding.statistics.root.visibility)
        assertEquals(AfterRideDialogFragment.formatDistance(app, stored.distanceInMeters, true), ride.binding.statistics.distanceValue.text.toString())
        // Back again leaves the ride screen for the main screen
        ride.onBackPressed()
        assertTrue(ride.isFinishing)
        rideController.pause().stop().destroy()
        mainController.restart().resume()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)
        assertEquals(AfterRideDialogFragment.formatDistance(app, stored.distanceInMeters, true), text(R.id.distanceValue))
        assertEquals(MainActivity.formatRideTime(app, stored.time), text(R.id.timeValue))
    }

    /** The More buttons of the stopped ride's statistics and of the main screen's sheet offer background warnings. */
    @Test
    fun statisticsMoreButtonsOpenTheBackgroundOffer() {
        val ride = route.start().get()
        route.drive(2000, 1500)
        route.stop(ride)
        val main = openMain().get()
        for ((screen, button) in listOf(ride to ride.binding.statistics.backgroundDisabledButton,
                main to main.findViewById<View>(R.id.backgroundDisabledButton)!!)) {
            assertTrue(button.isShown)
            button.performClick()
            val offer = shadowOf(screen).nextStartedActivity
            assertEquals(PremiumFeatureActivity::class.java.name, offer.component!!.className)
            assertEquals(PremiumFeature.Background.value, offer.getIntExtra("feature", -1))
        }
    }

    /** The statistics sheet's review button at 2 stars writes to support and hides the review block. */
    @Test
    fun statisticsReviewWriteAtTwoStarsOpensTheSupportMail() {
        val ride = route.start().get()
        route.drive(2000, 1500)
        route.stop(ride)
        val main = openMain().get()
        val review = main.findViewById<View>(R.id.statisticsBottom)!!.findViewById<View>(R.id.review)!!
        // the user taps the second of the five stars
        val bar = review.findViewById<RatingBar>(R.id.reviewRatingBar)!!
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 0.3f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
        idle()
        val button = review.findViewById<TextView>(R.id.reviewButton)!!
        assertEquals(app.getString(R.string.write), button.text.toString())
        button.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(View.GONE, review.visibility)
    }

    /** Two rides driven, the main screen's account button opens the rides list, which shows both. */
    @Test
    fun twoRidesShowInTheRidesList() {
        repeat(2) {
            val ride = route.start().get()
            // a fix a second, 20 m apart (72 km/h): 260 s, over the 3 whole minutes a ride needs to be kept
            route.drive(5200, 0, 72.0, 20)
            route.stop(ride)
        }
        val main = openMain().get()
        main.findViewById<View>(R.id.account)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AccountActivity::class.java.name, intent.component!!.className)
        val account = Robolectric.buildActivity(AccountActivity::class.java, intent).setup().get()
        repeat(10) { idle(); Thread.sleep(100) }
        val list = account.binding.recycler
        val rides = (0 until list.adapter!!.itemCount).filter { list.adapter!!.getItemViewType(it) == AccountAdapter.ViewType.HistoryRide.ordinal }
        assertEquals(2, rides.size)
        for (position in rides) {
            list.scrollToPosition(position)
            idle()
            val row = list.findViewHolderForAdapterPosition(position) as AccountAdapter.RideHolder
            assertTrue(row.timeInterval.text.toString(), row.timeInterval.text.matches(Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d")))
        }
    }

    /** A fresh install (no ride yet): the account screen shows the last ride's zeroes in the start's country. */
    @Test
    fun accountScreenOnAFreshInstallShowsZeroes() {
        // no country saved when the app starts: the start stores one
        CountryPreferences.get(app).edit().clear().commit()
        AppContainer.initialized = false
        app.onCreate()
        val main = openMain().get()
        main.findViewById<View>(R.id.account)!!.performClick()
        val account = Robolectric.buildActivity(AccountActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        assertEquals(AfterRideDialogFragment.formatDistance(app, 0, true),
            account.findViewById<TextView>(R.id.rideDistanceTitle)!!.text.toString())
    }

    /** A ride that saved money (its track completed as LocationTracker completes it) shows the amount and currency in the rides list. */
    @Test
    fun rideWithSavingsShowsTheAmountInTheRidesList() {
        val repository = AppContainer.storage.radarRepository
        val end = DateTime.now()
        val id = repository.insertTrack(Track(null, end.minusMinutes(30), end, 0, 0, 0, 0, null, null, null, false, null))
        repository.completeTrack(id, end, 20_000, 1, 0, 1, 500f, "RUB", 0, Duration.ZERO,
            0, 0f, "RUB", 0, Duration.ZERO, 0, 0f, "RUB", 0, Duration.ZERO)
        val main = openMain().get()
        main.findViewById<View>(R.id.account)!!.performClick()
        val account = Robolectric.buildActivity(AccountActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        repeat(10) { idle(); Thread.sleep(100) }
        val list = account.binding.recycler
        val position = (0 until list.adapter!!.itemCount).single { list.adapter!!.getItemViewType(it) == AccountAdapter.ViewType.HistoryRide.ordinal }
        list.scrollToPosition(position)
        idle()
        val economy = (list.findViewHolderForAdapterPosition(position) as AccountAdapter.RideHolder).economy.text.toString()
        assertTrue(economy, economy.contains("500") && economy.contains("RUB"))
    }
}
