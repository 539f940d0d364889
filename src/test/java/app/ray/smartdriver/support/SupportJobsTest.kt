/*
 * Robolectric tests that open the settings list and its about screen the way taps reach them, then
 * check the support mail, the rating flow and the gas-station poll. about() clicks the settings
 * item and builds the about screen from the intent that click recorded. rate() opens the rating
 * dialog and submits a star count. config() writes a JSON config into the proxy prefs and
 * activates it. The config is shared between tests, so each test that sets one resets it with
 * config("{}") once the screen has read it.
 */
package app.ray.smartdriver.support

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.RateDialog
import app.core.SupportDialogs
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.poll.GasStationDialog
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import app.ray.smartdriver.settings.gui.SettingsAboutAppActivity
import app.ray.smartdriver.settings.gui.SettingsActivity
import app.ray.smartdriver.support.gui.HtmlActivity
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ray.radardetector.R

/** Support, rating and poll jobs, from the settings list that the main screen opens. */
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun about(): FragmentActivity {
        val list = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        list.findViewById<View>(R.id.about)!!.performClick()
        // Robolectric only records the intent the click started, so the about screen is built from
        // that recorded intent.
        return Robolectric.buildActivity(SettingsAboutAppActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    private fun rate(activity: FragmentActivity, stars: Float) {
        activity.findViewById<View>(R.id.rateItem)!!.performClick()
        // The rating dialog fragment is only found by its tag after the main looper has run its
        // pending work.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("RateDialog") as RateDialog).dialog as AlertDialog
        dialog.findViewById<RatingBar>(R.id.app_rating_bar)!!.rating = stars
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling again lets whatever the positive button sets off, a mail or the store offer, run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun config(json: String) {
        // commit() writes at once, so the fetch below already sees the new string.
        GoogleProxyPrefs.Companion().fromContext(context).openEditor().putString("config", json).commit()
        GoogleProxy.getInstance().fetchAndActivate2(context) {}
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun supportMailCarriesTheReportAndPagesOpen() {
        // With the chat switched off, the fine-details support starts a chooser whose inner intent
        // is the mail.
        config("{\"disable_support_chat\": true}")
        val about = about()
        SupportDialogs.openFineDetailsSupport(about)
        val mail = shadowOf(about).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The config is reset as soon as the mail intent is taken, so later tests start from an
        // empty one.
        config("{}")
        assertEquals("mailto", mail.data!!.scheme)
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("Android - v"))
        // Formatting the support text with "x" and cutting it before the "x" gives the template's
        // fixed part; the mail body must begin with it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(context.getString(R.string.email_supportText, "x").substringBefore("x")))
        val html = Robolectric.buildActivity(HtmlActivity::class.java, Intent(context, HtmlActivity::class.java)
            .putExtra("title", "Safe payment").putExtra("fileName", "about_safe_pay.html")).setup().get()
        assertEquals("file:///android_asset/html/about_safe_pay.html",
            shadowOf(html.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** The one screen the tap started: the support mail (the chat's stand-in). */
    private fun supportMail(activity: Activity): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        // A second started activity would fail here, so the tap must start exactly one screen.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("mailto", mail.data!!.scheme)
        return mail
    }

    @Test
    fun supportFeedbackAndALowRatingEachOpenTheSupportMail() {
        val list = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        list.findViewById<View>(R.id.support)!!.performClick()
        // the subject carries the manifest's version
        assertTrue(supportMail(list).getStringExtra(Intent.EXTRA_SUBJECT)!!.matches(Regex(".* - v\\d.*")))
        list.findViewById<View>(R.id.feedback)!!.performClick()
        supportMail(list)
        val about = about()
        // A two-star rating leads to the same support mail as the two list items.
        rate(about, 2f)
        supportMail(about)
    }

    @Test
    fun highRatingOffersTheStoreLowOneDoesNot() {
        val low = about()
        rate(low, 2f)
        // For a low rating no store offer dialog is added at all.
        assertNull(low.supportFragmentManager.findFragmentByTag("DialogShareRateToStore"))
        val high = about()
        rate(high, 5f)
        // the store offer; its button's store intent is not followed here (Robolectric's resolveActivity
        // needs a newer Guava than the -android one on the classpath)
        val offer = high.supportFragmentManager.findFragmentByTag("DialogShareRateToStore") as DialogFragment
        assertTrue(offer.dialog!!.isShowing)
        // ratingValue holds the rating as an Int, so 5f reads back as 5.
        assertEquals(5, RateDialog.ratingValue)
    }

    @Test
    @Config(qualifiers = "ru")
    fun pollShowsAfterTheRideMinutesAndOpensTheForm() {
        // The poll needs 30 ride minutes; the 31 stored below are just over that.
        config("{\"gas_service_settings_ride_minutes\": 30}")
        shadowOf(context.getSystemService(android.telephony.TelephonyManager::class.java)).setNetworkCountryIso("ru")
        // The network country "ru" is stored through detectAndStoreCountry before the settings
        // screen is built.
        CountryUtils.detectAndStoreCountry(context, null, "test")
        StatisticsPrefs.accessor.forContext(context).createEditor().putLong(StatisticsPrefs.durationKey, 31).commit()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Idling for 300 ms runs the work posted with a delay, which shows the poll dialog.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // The config is reset once the screen has read the ride minutes.
        config("{}")
        val root = (activity.supportFragmentManager.findFragmentByTag("GasStationDialog") as GasStationDialog).requireView()
        root.findViewById<android.widget.CheckBox>(R.id.firstOption).isChecked = true
        // With the first option checked, Yes opens a WebActivity on the form address.
        root.findViewById<View>(R.id.yes).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("url")!!.startsWith("https://docs.google.com/forms/"))
    }
}
