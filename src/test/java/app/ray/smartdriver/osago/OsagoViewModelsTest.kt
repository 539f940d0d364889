/*
 * Exercises the OSAGO view models directly, with no screens, against the stub server: plate
 * lookup, city suggestions, the wizard stage derived from the form, and fast and full offer
 * calculations. Suspend calls run under runBlocking, while results published through LiveData are
 * awaited with OsagoStub.waitFor, which idles the main looper until the condition holds. The stage
 * test also shows that storeIfUpdated persists the form, so a new OsagoViewModel built on the same
 * Application reads it back. Forms are built from the shared OsagoStub passport and driver plus
 * the local vehicle filler.
 */
package app.ray.smartdriver.osago

import android.app.Application
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.fragment.OsagoFormRequestFragment
import app.ray.smartdriver.osago.viewmodel.OsagoCityViewModel
import app.ray.smartdriver.osago.viewmodel.OsagoErrors
import app.ray.smartdriver.osago.viewmodel.OsagoOfferViewModel
import app.ray.smartdriver.osago.viewmodel.OsagoVehicleNumberViewModel
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import app.ray.smartdriver.user.backend.models.SuggestCity
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class OsagoViewModelsTest {
    private lateinit var app: Application
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        server = OsagoStub.start(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun plateLooksUpTheVehicleAndAnUnknownOneIsFilledByHand() = runBlocking {
        val model = OsagoVehicleNumberViewModel(app)
        // A known plate with its region gives error code 0 and a vehicle whose number joins both
        // parts, "А123ВС" plus "77".
        val known = model.loadVehicle("А123ВС", "77")
        assertEquals(0, known.error_code)
        assertNotNull(known.vehicle!!.brand)
        assertNotNull(known.vehicle!!.model)
        assertTrue(known.vehicle!!.power!! > 0)
        assertEquals("А123ВС77", known.vehicle!!.number)

        // An unknown plate still returns a vehicle object, but with no brand and the
        // VehicleNoBrand error code.
        val unknown = OsagoVehicleNumberViewModel(app).loadVehicle("12345", "")
        assertEquals(OsagoErrors.VehicleNoBrand.code, unknown.error_code)
        assertNull(unknown.vehicle!!.brand)
    }

    @Test
    fun cityIsPickedFromSuggestions() {
        val model = OsagoCityViewModel(app)
        // The answer comes back through the answer LiveData, so the test polls for the HaveResult
        // status.
        model.getCity(true, "Моск")
        OsagoStub.waitFor(20) { model.answer.value?.status == OsagoFormRequestFragment.Status.HaveResult }
        val answer = model.answer.value!!
        assertEquals(0, answer.errorCode)
        assertEquals("Москва", answer.cities.first().city)
        assertEquals("7700000000000", answer.cities.first().cityKladr)
    }

    @Test
    fun wizardStageFollowsTheFilledForm() {
        val osago = OsagoViewModel(app)
        // resetAndStore brings the stage back to VehicleNumber, the first step.
        runBlocking { osago.resetAndStore(app) }
        assertEquals(Form.Stage.VehicleNumber, osago.stage)
        // stage is derived from the form on each read: setting a field moves it forward without
        // any call in between.
        osago.form.vehicle.number = "А123ВС77"
        assertEquals(Form.Stage.Vehicle, osago.stage)
        fillVehicle(osago.form)
        // Clearing the region of an otherwise filled vehicle drops the stage back to City, so the
        // region is checked before the owner.
        osago.form.vehicle.region = null
        assertEquals(Form.Stage.City, osago.stage)
        osago.form.vehicle.region = MOSCOW
        assertEquals(Form.Stage.Owner, osago.stage)
        // a passport without its issuer stops the owner step
        osago.form.owner = OsagoStub.passport().apply { issuerName = "" }
        assertEquals(Form.Stage.Owner, osago.stage)
        osago.form.owner = OsagoStub.passport()
        assertEquals(Form.Stage.Drivers, osago.stage)
        osago.form.drivers.add(OsagoStub.driver())
        // With one driver added the form reaches the Check step.
        assertEquals(Form.Stage.Check, osago.stage)

        // the form is stored and read back by the next screen's model
        assertTrue(runBlocking { osago.storeIfUpdated(app) })
        val again = OsagoViewModel(app)
        // again builds its own instance, so this holds only if Form's equals compares contents.
        assertEquals(osago.form, again.form)
        assertEquals(Form.Stage.Check, again.stage)

        // an insurer who is not the owner: a checked form goes on to the offers, then to the additional info
        osago.form.isInsurerOwner = false
        osago.form.insurer = OsagoStub.passport()
        // Writing the stored stage moves the derived one on: Check leads to Offers, and Offers
        // leads to AdditionalInfo when the insurer is not the owner.
        osago.form.stage = Form.Stage.Check
        assertEquals(Form.Stage.Offers, osago.stage)
        osago.form.stage = Form.Stage.Offers
        assertEquals(Form.Stage.AdditionalInfo, osago.stage)
    }

    @Test
    fun fastOfferIsPolledUntilPriced() {
        val model = OsagoOfferViewModel(app)
        model.getFastOffer(app, filledForm())
        // Both the finished job and a set LiveData are required; either alone could pass while
        // polling is still going on.
        OsagoStub.waitFor(30) { model.offerJob?.isActive == false && model.offerLiveData.value != null }
        val result = model.offerLiveData.value!!
        assertEquals(0, result.code)
        // complete is expected to hold four offers, each with a positive price.
        val offers = model.reCalcInsurers!!.complete!!
        assertEquals(4, offers.size)
        assertTrue(offers.all { it.price!!.toDouble() > 0 })
    }

    @Test
    fun aRefusedFormShowsTheServersMessage() {
        val model = OsagoOfferViewModel(app)
        // Power 0 makes the stub refuse the form; the LiveData must carry the server's message
        // text unchanged.
        model.getFastOffer(app, filledForm().apply { vehicle.power = 0 })
        OsagoStub.waitFor(30) { model.offerJob?.isActive == false && model.offerLiveData.value != null }
        assertEquals("Не указана мощность", model.offerLiveData.value!!.message)
    }

    @Test
    fun fullOfferGivesPayPages() {
        val model = OsagoOfferViewModel(app)
        // getFullOffer runs blocking, yet its result still arrives through offerJob and
        // offerLiveData, so the test polls as for the fast offer.
        runBlocking { model.getFullOffer(app, filledForm()) }
        OsagoStub.waitFor(30) { model.offerJob?.isActive == false && model.offerLiveData.value != null }
        assertEquals(0, model.offerLiveData.value!!.code)
        val offer = model.reCalcInsurers!!.complete!!.first()
        // The pay URL is fetched with a plain URL read, outside any WebView, and must return a
        // page served by the stub.
        val page = java.net.URL(offer.payUrl).readText()
        assertTrue(page.contains("Оплата"))
    }

    private fun filledForm() = Form().apply {
        fillVehicle(this)
        owner = OsagoStub.passport()
        // the insurer is the owner: the full offer sends the same person as policy holder
        insurer = OsagoStub.passport()
        drivers.add(OsagoStub.driver())
        startDate = DateTime.now().plusDays(5)
        email = "driver@example.com"
        phone = "+7 (900) 123-45-67"
    }

    /**
     * Fills every vehicle field including the region, so the stage moves past Vehicle and City.
     */
    private fun fillVehicle(form: Form) = form.vehicle.apply {
        number = "А123ВС77"; brand = "LADA"; model = "Vesta"; power = 106; year = DateTime.now().year - 1
        vin = "XTA00000000000001"; docType = Vehicle.DocumentType.Sts; docNumber = "7712345678"
        docDate = DateTime.now().minusYears(1); region = MOSCOW
    }

    companion object {
        /**
         * A single SuggestCity shared by the vehicle filler and the stage test, so assigning it
         * back restores the exact filled value.
         */
        val MOSCOW = SuggestCity("Москва", "7700000000000", "45000000000", "Москва", "7700000000000", "77")
    }
}
