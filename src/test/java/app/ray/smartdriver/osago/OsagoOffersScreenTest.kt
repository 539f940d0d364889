/*
 * Checks the OSAGO offers screen against the stub server in two ways: the offers fragment added
 * alone to a bare AppCompatActivity, and the same fragment reached as a step of the nav_osago
 * graph, so that paying for an offer navigates to the buy screen. Both tests seed the
 * activity-scoped OsagoViewModel with a filled form before the fragment is created. Results are
 * awaited with OsagoStub.waitFor, which idles the main looper between checks, and rows are read
 * only after the RecyclerView has been measured and laid out by hand.
 */
package app.ray.smartdriver.osago

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ray.smartdriver.osago.form.Driver
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.fragment.OsagoBuyFragment
import app.ray.smartdriver.osago.fragment.OsagoOffersFragment
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import app.ray.smartdriver.user.backend.models.SuggestCity
import org.joda.time.DateTime
import org.junit.After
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
import stubs.StubServer

/** The offers screen, hosted directly (OsagoActivity waits for AnalyticsActivity), against the stub server. */
@RunWith(RobolectricTestRunner::class)
class OsagoOffersScreenTest {
    /**
     * A fresh server for each test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = OsagoStub.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun polledCalculationListsPricedOffers() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, so the Material views in the
        // fragment's layout can inflate.
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar_Bridge)
        val activity = controller.setup().get()
        // ViewModelProvider(activity) gives the activity-scoped instance; the test relies on the
        // fragment reading this same instance and its form.
        ViewModelProvider(activity)[OsagoViewModel::class.java].form = filledForm()

        val fragment = OsagoOffersFragment()
        // commitNow attaches the fragment synchronously, so requireView() works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvOffers)!!
        // Waits up to 30 seconds for the list to be shown with the four offers this test expects
        // from the stub.
        OsagoStub.waitFor(30) { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) == 4 }
        // The list is measured 1080 px wide and at most 4000 px tall, then laid out, so row 0 gets
        // a bound view holder; findViewHolderForAdapterPosition returns null for rows that are not
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val amount = row.findViewById<TextView>(R.id.tvOfferAmount)!!.text.toString()
        // The amount must be digits, a space and the rouble sign, e.g. "5432 ₽"; the text itself
        // is the failure message.
        assertTrue(amount, amount.matches(Regex("\\d+ ₽")))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btnOsagoPay)!!.visibility)
        // The status line must equal the OsagoOffersCompleteFew string.
        assertEquals(activity.getString(R.string.OsagoOffersCompleteFew),
            fragment.requireView().findViewById<TextView>(R.id.tvStatus)!!.text.toString())
    }

    @Test
    fun choosingAnOfferOpensItsPaymentPage() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar_Bridge)
        val activity = controller.setup().get()
        ViewModelProvider(activity)[OsagoViewModel::class.java].form = filledForm()

        // the wizard's graph, entered at the offers step
        val host = NavHostFragment()
        // The host is made the primary navigation fragment; the current screen is later read as
        // the primary navigation fragment of the host's child manager.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        // The start destination is moved to the offers step before the graph is set, so the
        // earlier wizard steps are not shown.
        nav.graph = nav.navInflater.inflate(R.xml.nav_osago).apply { setStartDestination(R.id.osagoOfferFragment) }
        // Idling lets the offers fragment be created and attached before it is looked up.
        OsagoStub.idle()

        val offers = host.childFragmentManager.primaryNavigationFragment as OsagoOffersFragment
        val list = offers.requireView().findViewById<RecyclerView>(R.id.rvOffers)!!
        OsagoStub.waitFor(30) { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) == 4 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnOsagoPay)!!.performClick()

        // The destination is polled for up to 10 seconds rather than checked right after the
        // click.
        OsagoStub.waitFor(10) { nav.currentDestination?.id == R.id.osagoBuyFragment }
        val buy = host.childFragmentManager.primaryNavigationFragment as OsagoBuyFragment
        // lastLoadedUrl, read through the WebView's shadow, is the last URL passed to loadUrl.
        val url = shadowOf(buy.requireView().findViewById<WebView>(R.id.webView)!!).lastLoadedUrl
        // the insurer's page, on https
        assertTrue(url, url.startsWith("https://127.0.0.1:${server.port()}/insapp/pay/"))
        // The buy screen's title must equal the name of the insurer in its navigation arguments.
        assertEquals(buy.navArgsLazy.insurer.name,
            buy.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
    }

    /**
     * A filled form: a vehicle registered in Moscow, owner and insurer from the same passport, one
     * driver, and a start date five days ahead.
     */
    private fun filledForm() = Form().apply {
        vehicle = Vehicle(brand = "LADA", model = "Vesta", vin = "XTA00000000000001", number = "А123ВС77",
            docType = Vehicle.DocumentType.Sts, docNumber = "7712345678", power = 106,
            year = DateTime.now().year - 1, docDate = DateTime.now().minusYears(1),
            region = SuggestCity("Москва", "7700000000000", "45000000000", "Москва", "7700000000000", "77"))
        owner = OsagoStub.passport()
        insurer = OsagoStub.passport()
        drivers.add(Driver().apply {
            lastname = "Ivanov"; firstname = "Ivan"; middlename = "Ivanovich"; birthday = DateTime(1990, 3, 5, 0, 0)
            gender = "Male"; experienceStart = DateTime(2010, 1, 1, 0, 0); licenseSeries = "7701"
            licenseNumber = "123456"; licenseDate = DateTime(2020, 1, 1, 0, 0)
        })
        // Dates come from now, so on any day the vehicle is one year old and the policy starts
        // five days later.
        startDate = DateTime.now().plusDays(5)
        email = "driver@example.com"
        phone = "+7 (900) 123-45-67"
    }
}
