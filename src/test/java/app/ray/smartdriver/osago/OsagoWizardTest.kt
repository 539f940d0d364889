/*
 * Drives the OSAGO wizard inside a real OsagoActivity, opened the way the push entry opens it,
 * clicking and typing through each screen against the stub server. Each test either starts clean
 * or first stores a partly filled form through OsagoViewModel, so the activity opens with that
 * form and the last-info row resumes at a later step. at() waits for a navigation destination and
 * returns its fragment, type() and click() act and then idle the main looper, and row() lays out a
 * list to reach its first item. Assertions check both the field errors shown and the form held by
 * the activity's view model.
 */
package app.ray.smartdriver.osago

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ray.smartdriver.StartApp
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon
import app.ray.smartdriver.osago.view.TextInputLayoutSis
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import app.ray.smartdriver.user.backend.models.SuggestCity
import kotlinx.coroutines.runBlocking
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

/** The OSAGO wizard driven screen by screen in OsagoActivity, as the push opens it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class OsagoWizardTest {
    private lateinit var app: Application
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Clearing the "osago" preferences with a synchronous commit gives every test the same
        // starting state.
        app.getSharedPreferences("osago", 0).edit().clear().commit()
        server = OsagoStub.start(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun plateIsLookedUpAndAnUnknownOneIsFilledByHand() {
        val a = open()
        // The start screen is recognised by its button text, in the "[Button] " format that
        // visibleTexts produces.
        assertTrue(StartApp.visibleTexts(a.window.decorView).contains("[Button] " + a.getString(R.string.OsagoStartMore)))
        a.findViewById<View>(R.id.btnInsuranceFind).performClick()
        // Typed in lower case; the vehicle screen shows it upper-cased and joined with the region,
        // "А123ВС77".
        enterPlate(a, "а123вс")
        var v = at(a, R.id.osagoVehicleFragment).requireView()
        assertEquals("А123ВС77", text(v, R.id.etRegistrationNumber))
        assertTrue(text(v, R.id.etBrand).isNotBlank() && text(v, R.id.etModel).isNotBlank() && text(v, R.id.etPower).isNotBlank())

        // Back returns to the plate screen, so a second plate can be entered.
        a.onBackPressedDispatcher.onBackPressed()
        // An unknown plate opens the vehicle screen with an empty brand and the brand error shown,
        // and the remaining fields are typed by hand.
        enterPlate(a, "А000АА")
        v = at(a, R.id.osagoVehicleFragment).requireView()
        assertEquals("", text(v, R.id.etBrand))
        assertEquals(a.getString(R.string.OsagoAutoBrandMistake), v.findViewById<TextInputLayoutSis>(R.id.tilVehicleBrand).error)
        type(v, R.id.etBrand, "LADA"); type(v, R.id.etModel, "Vesta"); type(v, R.id.etPower, "106")
        type(v, R.id.acvYear, "${DateTime.now().year - 1}")
        // The VIN field is a custom view whose text is set directly rather than through type().
        v.findViewById<TextInputEditTextWithIcon>(R.id.tilIconVin).text = "XTA00000000000001"
        // Dates are typed as digits only, in ddMMyyyy order, e.g. "05032024".
        type(v, R.id.etVehicleDocNumber, "7712345678"); type(v, R.id.etDocDate, "05032024")
        click(v, R.id.fabNext)
        // Reaching the city step means the hand-filled vehicle passed validation.
        at(a, R.id.osagoCityFragment)
        val vehicle = a.viewModel.form.vehicle
        // Power reads back as the Int 106, and the number joins the plate and the region typed as
        // "77".
        assertEquals(listOf("LADA", "Vesta", 106, "А000АА77"), listOf(vehicle.brand, vehicle.model, vehicle.power, vehicle.number))
    }

    @Test
    fun cityOwnerPassportAddressAndDriversAreFilledStepByStep() {
        // A full vehicle with no region, stored at the Vehicle stage, so the last-info row resumes
        // at the city step.
        store(Form(vehicle = vehicle().apply { region = null }, stage = Form.Stage.Vehicle))
        val a = open()
        a.findViewById<View>(R.id.layoutLastInfo).performClick()
        var v = at(a, R.id.osagoCityFragment).requireView()
        type(v, R.id.etSearch, "Моск")
        val list = v.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits up to 20 seconds for at least one suggestion from the stub.
        OsagoStub.waitFor(20) { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 }
        row(list).findViewById<View>(R.id.osagoItemLayout).performClick()
        click(v, R.id.fabNext)

        // the owner: a missing middle name stops the step, and so does an owner under 18
        v = at(a, R.id.osagoCitizenFragment).requireView()
        // The middle name is left empty, so the first next is refused with its error.
        type(v, R.id.etSurname, "Ivanov"); type(v, R.id.etName, "Ivan"); type(v, R.id.etBirthday, "05031990")
        type(v, R.id.etPhone, "9001234567"); type(v, R.id.etEmail, "driver@example.com")
        click(v, R.id.fabNext)
        assertEquals(a.getString(R.string.OsagoOwnerMiddleNameMistake), v.findViewById<TextInputLayoutSis>(R.id.tilMiddleName).error)
        type(v, R.id.etMiddleName, "Ivanovich")
        val now = DateTime.now()
        // A birthday ten years back gives the age error, whose message carries the latest allowed
        // birthday, today minus 18 years, formatted dd.MM.yyyy.
        type(v, R.id.etBirthday, now.minusYears(10).toString("ddMMyyyy"))
        click(v, R.id.fabNext)
        assertEquals(a.getString(R.string.OsagoDateLaterMistake, now.minusYears(18).toString("dd.MM.yyyy")),
            v.findViewById<TextInputLayoutSis>(R.id.tilBirthday).error)
        type(v, R.id.etBirthday, "05031990")
        // The first synced block opens the passport screen; the second block, further down, opens
        // the address screen.
        v.findViewById<View>(R.id.llPassportSynced1).findViewById<View>(R.id.layoutFilled).performClick()

        v = at(a, R.id.osagoPassportFragment).requireView()
        // The ten digits are split into series 4510 and number 123456, and the issuer code 770001
        // is stored as "770-001", as checked at the end.
        type(v, R.id.etNumber, "4510123456"); type(v, R.id.etIssueDate, "05032015")
        type(v, R.id.etIssuerCode, "770001"); type(v, R.id.etIssuerName, "OVD")
        click(v, R.id.fabNext)
        v = at(a, R.id.osagoCitizenFragment).requireView()
        v.findViewById<View>(R.id.llPassportSynced2).findViewById<View>(R.id.layoutFilled).performClick()

        // the address: a missing house stops the step
        v = at(a, R.id.osagoAddressFragment).requireView()
        type(v, R.id.etCity, "Moscow"); type(v, R.id.etStreet, "Tverskaya")
        click(v, R.id.fabNext)
        assertEquals(a.getString(R.string.OsagoAddressHouseMistake), v.findViewById<TextInputLayoutSis>(R.id.tilHouse).error)
        type(v, R.id.etHouse, "1")
        click(v, R.id.fabNext)
        v = at(a, R.id.osagoCitizenFragment).requireView()
        // With the passport and address filled, next on the owner screen leads on to the drivers.
        click(v, R.id.fabNext)

        // the drivers: the owner is the first, his licence is added
        v = at(a, R.id.osagoDriverFragment).requireView()
        // The owner's surname is already filled in for the first driver.
        assertEquals("Ivanov", text(v, R.id.etSurname))
        // The ten-digit licence number is split into series 7701 and number 123456.
        type(v, R.id.etDriverLicenseNumber, "7701123456"); type(v, R.id.etDriverExpDate, "01012010")
        type(v, R.id.etDriverBirthday, "01012020")
        click(v, R.id.fabNext)
        // Only reaching the check screen proves the drivers step passed.
        at(a, R.id.osagoCheckFragment)
        val form = a.viewModel.form
        assertEquals("7700000000000", form.vehicle.region!!.cityKladr)
        assertEquals(listOf("4510", "123456", "770-001", "Tverskaya", "1"),
            listOf(form.owner.series, form.owner.number, form.owner.issuerCode, form.owner.street, form.owner.house))
        assertEquals(listOf("Ivanov", "7701", "123456"), form.drivers.map { it.lastname } + form.drivers.map { it.licenseSeries } +
            form.drivers.map { it.licenseNumber })
    }

    @Test
    fun offersArePolledAndTheChosenOneOpensItsPaymentPage() {
        // Stored at the Drivers stage with one driver, so the model's nextStage is Check and the
        // last-info row opens the check screen.
        store(Form(vehicle = vehicle(), owner = OsagoStub.passport(), email = "driver@example.com", phone = "+7 900 123-45-67",
            startDate = DateTime.now().plusDays(5), stage = Form.Stage.Drivers).apply { drivers.add(OsagoStub.driver()) })
        val a = open()
        assertEquals(Form.Stage.Check, a.viewModel.nextStage)
        a.findViewById<View>(R.id.layoutLastInfo).performClick()
        click(at(a, R.id.osagoCheckFragment).requireView(), R.id.fabNext)

        val v = at(a, R.id.osagoOfferFragment).requireView()
        val list = v.findViewById<RecyclerView>(R.id.rvOffers)
        // Waits up to 30 seconds for all four offers to be listed.
        OsagoStub.waitFor(30) { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) == 4 }
        val offer = row(list)
        assertTrue(text(offer, R.id.tvOfferAmount).matches(Regex("\\d+ ₽")))
        offer.findViewById<View>(R.id.btnOsagoPay).performClick()

        // The URL is read from the WebView's shadow; no page is loaded for real.
        val url = shadowOf(at(a, R.id.osagoBuyFragment).requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.startsWith("https://127.0.0.1:${server.port()}/insapp/pay/"))
    }

    private fun open(): OsagoActivity {
        val intent = Intent(app, OsagoActivity::class.java).putExtra("from", "Пуш")
        // Idling after setup lets the nav host attach its first destination before any lookup.
        return Robolectric.buildActivity(OsagoActivity::class.java, intent).setup().get().also { OsagoStub.idle() }
    }

    /** Waits until the wizard shows [destination], and returns its screen. */
    private fun at(a: OsagoActivity, destination: Int): Fragment {
        val nav = Navigation.findNavController(a, R.id.nav_host_fragment)
        // Polling through waitFor means a wrong step fails with "timed out" after 30 seconds
        // instead of hanging.
        OsagoStub.waitFor(30) { nav.currentDestination?.id == destination }
        val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The screen shown is the primary navigation fragment of the host's child manager; !!
        // fails if none is set.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun enterPlate(a: OsagoActivity, number: String) {
        val v = at(a, R.id.osagoVehicleNumberFragment).requireView()
        // The region is always "77"; only the plate part differs between calls.
        type(v, R.id.number, number); type(v, R.id.region, "77")
        // Personal use "yes" and "no trailer" are chosen before next is pressed.
        click(v, R.id.personalUseYes); click(v, R.id.haveTrailerNo); click(v, R.id.fabNext)
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun type(v: View, id: Int, text: String) {
        // Idling after each setText lets work posted by text listeners run before the next action.
        v.findViewById<EditText>(id).setText(text)
        OsagoStub.idle()
    }

    private fun click(v: View, id: Int) {
        v.findViewById<View>(id).performClick()
        OsagoStub.idle()
    }

    /** The list laid out, and its first row. */
    private fun row(list: RecyclerView): View {
        // Measured 1080 px wide and at most 4000 px tall, then laid out, so row 0 has a bound view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /**
     * Writes the form through a separate OsagoViewModel; open() then builds an activity whose
     * model reads it back, as the stage test in OsagoViewModelsTest shows.
     */
    private fun store(form: Form) = OsagoViewModel(app).run {
        this.form = form
        runBlocking { storeIfUpdated(app) }
    }

    /**
     * A full vehicle one year old and registered in Moscow; callers clear the region when a test
     * needs the city step.
     */
    private fun vehicle() = Vehicle(brand = "LADA", model = "Vesta", vin = "XTA00000000000001", number = "А123ВС77",
        docType = Vehicle.DocumentType.Sts, docNumber = "7712345678", power = 106, year = DateTime.now().year - 1,
        docDate = DateTime.now().minusYears(1),
        region = SuggestCity("Москва", "7700000000000", "45000000000", "Москва", "7700000000000", "77"))
}
