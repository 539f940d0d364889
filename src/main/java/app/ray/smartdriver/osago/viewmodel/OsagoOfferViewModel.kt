/*
 * Gets car insurance quotes for a filled-in Form and publishes progress and the final outcome
 * through offerLiveData. The companion object turns the Form into request models: PreCalc for the
 * quick quote and ReCalc for the full quote. It also turns server errors into OfferResult values.
 * getFastOffer and getFullOffer follow the same path: load the insurer list once and cache it in
 * insurers, open a calculation to get a calcId, then poll the matching endpoint until the status
 * is Complete, an error ends it, or the rounds run out. The latest quotes stay in reCalcInsurers,
 * and complete, requestTime and offerJob carry state between the coroutine and callers.
 */
package app.ray.smartdriver.osago.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.ErrorResponseException
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Passport
import app.ray.smartdriver.osago.insapp.models.Client
import app.ray.smartdriver.osago.insapp.models.DiagnosticCard
import app.ray.smartdriver.osago.insapp.models.Document
import app.ray.smartdriver.osago.insapp.models.DocumentAddress
import app.ray.smartdriver.osago.insapp.models.Driver
import app.ray.smartdriver.osago.insapp.models.ErrorResponse
import app.ray.smartdriver.osago.insapp.models.ErrorResponseData
import app.ray.smartdriver.osago.insapp.models.GetInsurersResponse
import app.ray.smartdriver.osago.insapp.models.Identifier
import app.ray.smartdriver.osago.insapp.models.InsureCompany
import app.ray.smartdriver.osago.insapp.models.Insurer
import app.ray.smartdriver.osago.insapp.models.License
import app.ray.smartdriver.osago.insapp.models.Owner
import app.ray.smartdriver.osago.insapp.models.Policy
import app.ray.smartdriver.osago.insapp.models.PreCalc
import app.ray.smartdriver.osago.insapp.models.PreCalcResponse
import app.ray.smartdriver.osago.insapp.models.PreCalcResponseData
import app.ray.smartdriver.osago.insapp.models.ReCalc
import app.ray.smartdriver.osago.insapp.models.ReCalcInsurers
import app.ray.smartdriver.osago.insapp.models.ReCalcResponse
import app.ray.smartdriver.osago.insapp.models.ReCalcResponseData
import app.ray.smartdriver.osago.insapp.models.ReCalcTransport
import app.ray.smartdriver.osago.insapp.models.RegistrationCity
import app.ray.smartdriver.osago.insapp.models.StartCalculation
import app.ray.smartdriver.osago.insapp.models.StartCalculationResponse
import app.ray.smartdriver.osago.insapp.models.Transport
import app.ray.smartdriver.proxy.GoogleProxy
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Response
import org.joda.time.DateTime
import java.util.Locale

class OsagoOfferViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * During polling this receives an empty OfferResult each time the server is still calculating,
     * then one final success, error or timeout result. It is posted from a background coroutine.
     */
    val offerLiveData = MutableLiveData<OfferResult>()

    /**
     * Null until the first poll answer. It is false while the server reports an unfinished
     * calculation and true once a result, error or timeout ends polling.
     */
    var complete: Boolean? = null
    /**
     * Both offer methods start a new request only when this is null or no longer active, so a
     * second call during a run is ignored.
     */
    var offerJob: Job? = null
        private set
    var attemptCount: Int? = null
    /**
     * Insurer list cached for the life of the ViewModel; it is fetched only when null, so later
     * runs reuse it and skip the insurer request.
     */
    var insurers: List<InsureCompany>? = null
    /**
     * Latest filtered quote snapshot from the most recent poll. It is overwritten on each parsed
     * response and read by the completion and timeout logging.
     */
    var reCalcInsurers: ReCalcInsurers? = null
    /**
     * Set at the start of each run and passed to the offer analytics, so they get the run's start
     * time.
     */
    var requestTime: DateTime? = null

    companion object {
        /**
         * Builds the quick-quote request. Every required Form field is force-unwrapped, so an
         * incomplete form throws NullPointerException; inside getFastOffer that surfaces as a
         * ConnectivityError result.
         */
        fun buildPreCalc(form: Form, calcId: String): PreCalc {
            // For a foreign owner the insurer's passport stands in as the owner, since the
            // precalculation carries only one person.
            val passport = if (form.isForeign == true) form.insurer else form.owner
            // Dates are written as two-digit day and month and four-digit year, separated by dots.
            // Gender goes through the enum's valueOf, so a string that is not a constant name
            // throws, while a null gender stays null.
            val owner = Owner(
                firstname = passport.firstname!!,
                lastname = passport.lastname!!,
                middlename = passport.middlename!!,
                birthdate = passport.birthday!!.toString("dd.MM.yyyy"),
                gender = passport.gender?.let { Owner.Gender.valueOf(it) },
                passport = app.ray.smartdriver.osago.insapp.models.Passport(
                    code = passport.issuerCode!!,
                    issueDate = passport.issueDate!!.toString("dd.MM.yyyy"),
                    issuedBy = passport.issuerName!!,
                    number = passport.number!!,
                    series = passport.series!!,
                    address = DocumentAddress(OsagoViewModel.run { passport.passportSummary() })
                )
            )

            // Only personal use passes the vehicle number step.
            val transport = Transport(
                brand = form.vehicle.brand!!,
                identifier = Identifier(vin = form.vehicle.vin!!),
                isPersonalUse = true,
                isWithoutTrailer = !form.withTrailer,
                model = form.vehicle.model!!,
                power = form.vehicle.power!!,
                registrationCity = RegistrationCity(form.vehicle.region!!.cityKladr!!),
                year = form.vehicle.year,
                registrationNumber = form.vehicle.number
            )

            // Shared with the full request so both send the same start date and any-driver flag.
            val policy = buildPolicy(form)

            val drivers = mutableListOf<Driver>()
            // With unlimited drivers the list is left empty; otherwise each form driver becomes a
            // request driver.
            if (!form.isAnyDriver)
            {
                drivers.addAll(form.drivers.map { buildDriver(it) })
            }

            return PreCalc(
                calcId,
                true,
                owner,
                policy,
                transport,
                drivers
            )
        }

        /**
         * Builds the full-quote request with documents, contacts and both people. Unlike the quick
         * request, it throws IllegalStateException when neither passport usable for a role is
         * complete.
         */
        fun fullOfferRequest(form: Form, calcId: String): ReCalc {
            // The insurer's passport, or the owner's one when both are the same person
            val policyHolder = when {
                OsagoViewModel.run { form.insurer.isPassportComplete() } -> buildOwner(form.insurer)
                form.isForeign == true && OsagoViewModel.run { form.owner.isPassportComplete() } -> buildOwner(form.owner)
                else -> throw IllegalStateException()
            }

            // The vehicle owner mirrors the policyholder choice: the owner's own passport first,
            // the insurer's only for a foreign owner, otherwise an exception.
            val vehicleOwner = when {
                OsagoViewModel.run { form.owner.isPassportComplete() } -> buildOwner(form.owner)
                form.isForeign == true && OsagoViewModel.run { form.insurer.isPassportComplete() } -> buildOwner(form.insurer)
                else -> throw IllegalStateException()
            }

            // The VIN is required here too, and the vehicle document date, number, series and type
            // must all be present.
            val carIdentifier = Identifier(vin = form.vehicle.vin!!)
            val transport = ReCalcTransport(
                brand = form.vehicle.brand!!,
                diagnosticCard = DiagnosticCard(form.vehicle.diagnosticCardNumber ?: "", form.vehicle.diagnosticCardDate?.toString("dd.MM.yyyy") ?: ""),
                document = Document(
                    form.vehicle.docDate!!.toString("dd.MM.yyyy"),
                    form.vehicle.documentNumber!!,
                    form.vehicle.documentSeries!!,
                    mapDocumentType(form.vehicle.docType!!)
                ),
                identifier = carIdentifier,
                isPersonalUse = true,
                isWithoutTrailer = !form.withTrailer,
                model = form.vehicle.model!!,
                power = form.vehicle.power!!,
                registrationCity = RegistrationCity(form.vehicle.region!!.cityKladr!!),
                year = form.vehicle.year,
                registrationNumber = form.vehicle.number
            )
            val policy = buildPolicy(form)
            // The phone keeps only its digits; for example "+7 (999) 000-00-00" becomes
            // "79990000000". The email is sent as entered.
            val client = Client(
                form.email!!,
                form.phone!!.replace("[^0-9]".toRegex()) {""}
            )
            // With unlimited drivers the full request sends null drivers, while the quick request
            // sends an empty list.
            val drivers = if (form.isAnyDriver)
                                null
                            else
                                form.drivers.map { buildDriver(it) }

            // The Insurer part is copied field by field from the chosen policyholder, with the
            // Owner gender converted through mapGender.
            return ReCalc(
                calcId = calcId,
                client = client,
                insurer = Insurer(
                    birthdate = policyHolder.birthdate,
                    firstname = policyHolder.firstname,
                    lastname = policyHolder.lastname,
                    middlename = policyHolder.middlename,
                    passport = policyHolder.passport,
                    gender = policyHolder.gender?.let { mapGender(it) }
                ),
                osagoAgree = true,
                owner = vehicleOwner,
                policy = policy,
                transport = transport,
                drivers = drivers
            )
        }

        /**
         * Turns a server error into an OfferResult and logs it. The result keeps the HTTP code,
         * while analytics gets the more specific reportCode.
         */
        fun buildErrorResult(
            code: Int,
            errorData: ErrorResponseData?,
            form: Form,
            calcId: String?
        ): OfferResult {

            // The first server error's own code wins; with no error entries the HTTP code is used
            // as text, so a 422 with an empty list reports "422".
            val reportCode = errorData?.errors?.firstOrNull()?.code ?: code.toString()

            var message: String? = null
            // Only the first error entry is turned into a message; later entries stay only inside
            // errorData.
            errorData?.errors?.firstOrNull()?.let {
                // The server's field paths for phone and email are swapped for readable labels.
                // message!! throws if absent, and the caller turns that into ConnectivityError.
                message = it.message!!
                    .replace("(p?)re_calc.client.phone".toRegex(), "\"номер телефона\"")
                    .replace("(p?)re_calc.client.email".toRegex(), "\"email\"")

                // When the error names a pattern, its description is appended in lower case, e.g.
                // a message "Bad value" with description "10 DIGITS" becomes "Bad value. Должно
                // быть: 10 digits".
                it.regex?.let { regex ->
                    val regExp = regex.description
                    message += ". Должно быть: ${regExp?.lowercase(Locale.ROOT)}"
                }
            }

            // Analytics is called before the result is built, so a failure inside logging also
            // propagates to the caller's catch.
            AnalyticsHelper.logResult(reportCode, message, errorData, form, calcId)
            return OfferResult(calcId = calcId, code = code, message = message, errorData = errorData)
        }

        /**
         * Same mapping as the owner block in buildPreCalc, used by the full request for both the
         * policyholder and the vehicle owner.
         */
        private fun buildOwner(passport: Passport) = Owner(
            firstname = passport.firstname!!,
            lastname = passport.lastname!!,
            middlename = passport.middlename!!,
            birthdate = passport.birthday!!.toString("dd.MM.yyyy"),
            gender = passport.gender?.let { Owner.Gender.valueOf(it) },
            passport = app.ray.smartdriver.osago.insapp.models.Passport(
                code = passport.issuerCode!!,
                issueDate = passport.issueDate!!.toString("dd.MM.yyyy"),
                issuedBy = passport.issuerName!!,
                number = passport.number!!,
                series = passport.series!!,
                address = DocumentAddress(OsagoViewModel.run { passport.passportSummary() })
            )
        )

        /**
         * The policy holds only the start date and the any-driver flag; a missing start date
         * throws.
         */
        private fun buildPolicy(form: Form) =
            Policy(
                form.startDate!!.toString("dd.MM.yyyy"),
                form.isAnyDriver
            )

        /**
         * Maps one form driver to a request driver. A missing license type falls back to a Russian
         * license, while every other field must be present.
         */
        private fun buildDriver(driver: app.ray.smartdriver.osago.form.Driver) = Driver(
            firstname = driver.firstname!!,
            lastname = driver.lastname!!,
            middlename = driver.middlename!!,
            birthdate = driver.birthday!!.toString("dd.MM.yyyy"),
            gender = driver.gender?.let { Driver.Gender.valueOf(it) },
            license = License(
                number = driver.licenseNumber!!,
                series = driver.licenseSeries!!,
                issueDate = driver.licenseDate!!.toString("dd.MM.yyyy"),
                docType = driver.licenseType ?: License.DocType.Russian
            )
        )
    }

    /**
     * Runs the quick quote: insurer list, calcId, then up to 51 precalculation polls, posting the
     * outcome to offerLiveData. Every failure path is returned as an OfferResult from the run
     * block instead of being thrown.
     */
    fun getFastOffer(context: Context, form: Form) {
        // Guard against overlapping runs; a call while a job is active does nothing.
        if (offerJob == null || offerJob?.isActive == false) {

            // Runs on the default dispatcher because the Retrofit calls below use blocking
            // execute(); results therefore go out through postValue.
            offerJob = viewModelScope.launch(context = Dispatchers.Default) {

                val api = OsagoViewModel.createInsappApi()

                requestTime = DateTime.now()

                // Each exit path returns an OfferResult from this block via return@run, so the
                // single postValue at the end publishes exactly one final result.
                val result = run {

                    var calcId: String? = null

                    val model = try {
                        if (insurers == null) {
                            // Runs only on the first call or after an earlier run failed before
                            // caching; an empty or missing list counts as NoInsurers.
                            val insurersResponse = api.insurances().execute()
                            if (insurersResponse.isSuccessful) {
                                val loadedInsurers =
                                    (insurersResponse.body() as GetInsurersResponse?)?.data?.insurers
                                if (loadedInsurers.isNullOrEmpty()) {
                                    return@run reportError(
                                        OsagoErrors.NoInsurers.code,
                                        insurersResponse.raw().body.toString(),
                                        form,
                                        null
                                    )
                                }
                                insurers = loadedInsurers

                                // Logos are preloaded right after caching, so they are fetched
                                // once per loaded list.
                                loadLogos(insurers, context)
                            }
                            else {
                                // The raw response is rebuilt with the error body so
                                // logErrorResponse can read the server's error JSON before the
                                // HTTP code and message are reported.
                                logErrorResponse(insurersResponse.raw().newBuilder().body(insurersResponse.errorBody()).build(), "Запрос страховых")
                                return@run reportError(
                                    insurersResponse.code(),
                                    insurersResponse.message(),
                                    form,
                                    null
                                )
                            }
                        }

                        // Only insurers not on the hidden list are sent when opening the
                        // calculation.
                        val calcIdResponse = api.startCalculation(StartCalculation(collectInsurerIds(insurers))).execute()
                        if (calcIdResponse.isSuccessful) {
                            val calcIdData =
                                (calcIdResponse.body() as StartCalculationResponse?)?.data
                            // A successful response without a calcId is reported with the
                            // NoInsurers code, and polling never starts.
                            calcId = calcIdData?.calcId ?: return@run reportError(
                                OsagoErrors.NoInsurers.code,
                                calcIdResponse.raw().body.toString(),
                                form,
                                null
                            )
                            // If the Form is incomplete, buildPreCalc throws here and the catch
                            // below reports a ConnectivityError with no calcId.
                            buildPreCalc(form, calcId!!).also {
                                AnalyticsHelper.logCalcStart(form, it.calcId)
                            }
                        }
                        else {
                            logErrorResponse(calcIdResponse.raw().newBuilder().body(calcIdResponse.errorBody()).build(), "Начало расчёта")
                            return@run reportError(
                                calcIdResponse.code(),
                                calcIdResponse.message(),
                                form,
                                null
                            )
                        }
                    }
                    catch (e : Exception) {
                        // Any exception while loading insurers or opening the calculation,
                        // including parsing in logErrorResponse, ends the run here.
                        return@run reportError(
                            OsagoErrors.ConnectivityError.code,
                            e.message,
                            form,
                            null
                        )
                    }

                    // Poll every 3 seconds until the calculation is complete
                    for (i in 0..50) {
                        // The first poll goes out at once and every later one waits 3 seconds, so
                        // 51 requests span about 150 seconds of waiting.
                        if (i != 0)
                            try {
                                // If the job is cancelled, delay throws CancellationException,
                                // which this catch turns into a ConnectivityError result.
                                delay(3000)
                            }
                            catch (e : Exception) {
                                return@run reportError(
                                    OsagoErrors.ConnectivityError.code,
                                    e.message,
                                    form,
                                    null
                                )
                            }

                        try {
                            val response = api.fastOffer(model)
                                .execute()

                            // A null body makes this cast throw, which lands in the generic catch
                            // below and is logged, and polling continues.
                            val retData = (response.body() as PreCalcResponse)
                            retData.data?.insurers?.let {
                                it.logPreCalc(insurers!!)
                            }
                            // The snapshot is replaced on every parsed response, whether or not
                            // the calculation is complete.
                            reCalcInsurers = filterPreCalc(retData.data!!.insurers!!).toReCalcInsurers()

                            // Complete ends polling with a success result. Any other status posts
                            // an empty interim result and waits for the next round.
                            if (retData.data?.status == PreCalcResponseData.Status.Complete) {
                                complete = true
                                AnalyticsHelper.logOffer(
                                    context,
                                    form,
                                    reCalcInsurers!!,
                                    true,
                                    insurers!!,
                                    requestTime
                                )
                                // The success result carries only the form's hash code; everything
                                // else keeps OfferResult defaults.
                                return@run OfferResult(formHash = form.hashCode())
                            } else {
                                complete = false
                                // An empty OfferResult tells observers the calculation is still
                                // running.
                                offerLiveData.postValue(
                                    OfferResult())
                            }
                        } catch (ee : ErrorResponseException) {
                            try {
                                // Set before building the result so the flag reads finished even
                                // if buildErrorResult then throws.
                                complete = true
                                return@run buildErrorResult(ee.code, ee.error.data, form, calcId)
                            }
                            catch (e : Exception) {
                                return@run reportError(
                                    OsagoErrors.ConnectivityError.code,
                                    e.message,
                                    form,
                                    null
                                )
                            }
                        }
                        catch (e : Exception) {
                            try {
                                // Other exceptions are only logged and the loop retries; the run
                                // ends here only if logging itself fails.
                                AnalyticsHelper.logError(
                                    OsagoErrors.ConnectivityError.code,
                                    e.message,
                                    form,
                                    calcId
                                )
                            }
                            catch (e : Exception) {
                                return@run reportError(
                                    OsagoErrors.ConnectivityError.code,
                                    e.message,
                                    form,
                                    null
                                )
                            }
                        }
                    }

                    // Reached after all 51 rounds without completion. If no response was ever
                    // parsed, reCalcInsurers is null, the unwrap throws, and a ConnectivityError
                    // is returned instead of Timeout.
                    return@run try {
                        complete = true
                        AnalyticsHelper.logOffer(
                            context,
                            form,
                            reCalcInsurers!!,
                            true,
                            insurers!!,
                            requestTime
                        )
                        // The quick path returns its timeout result directly, without reportError,
                        // so no error analytics is sent for it.
                        OfferResult(
                            code = OsagoErrors.Timeout.code,
                        )
                    }
                    catch (e : Exception) {
                        return@run reportError(
                            OsagoErrors.ConnectivityError.code,
                            e.message,
                            form,
                            null
                        )
                    }
                }

                // Publishes the single final result of the run, whichever path produced it.
                offerLiveData.postValue(result)
            }
        }
    }

    /**
     * Same flow as getFastOffer but with the full ReCalc request, up to 101 polls, and a response
     * success flag checked before the data is used. Its timeout goes through reportError.
     */
    suspend fun getFullOffer(context: Context, form: Form) {
        if (offerJob == null || offerJob?.isActive == false) {

            // Launched the same way as the quick path; both share offerJob, so a run of either
            // kind blocks starting the other.
            offerJob = viewModelScope.launch(context = Dispatchers.Default) {

                val api = OsagoViewModel.createInsappApi()

                requestTime = DateTime.now()

                val result = run {

                    var calcId: String? = null

                    val model = try {
                        if (insurers == null) {
                            val insurersResponse = api.insurances().execute()
                            if (insurersResponse.isSuccessful) {
                                val loadedInsurers = (insurersResponse.body() as GetInsurersResponse?)?.data?.insurers
                                if (loadedInsurers.isNullOrEmpty()) {
                                    // An empty or missing insurer list is reported with the
                                    // NoInsurers code, exactly as in the quick path.
                                    return@run reportError(OsagoErrors.NoInsurers.code, insurersResponse.raw().body.toString(), form, null)
                                }
                                insurers = loadedInsurers

                                loadLogos(insurers, context)
                            }
                            else {
                                logErrorResponse(insurersResponse.raw().newBuilder().body(insurersResponse.errorBody()).build(), "Запрос страховых")
                                return@run reportError(insurersResponse.code(), insurersResponse.message(), form, null)
                            }
                        }

                        val calcIdResponse = api.startCalculation(StartCalculation(collectInsurerIds(insurers))).execute()
                        if (calcIdResponse.isSuccessful) {
                            val calcIdData = (calcIdResponse.body() as StartCalculationResponse?)?.data
                            calcId = calcIdData?.calcId ?: return@run reportError(OsagoErrors.NoInsurers.code, calcIdResponse.raw().body.toString(), form, null)
                            // fullOfferRequest may throw IllegalStateException or
                            // NullPointerException for an incomplete form; the catch below turns
                            // either into a ConnectivityError.
                            fullOfferRequest(form, calcId!!).also {
                                AnalyticsHelper.logCalcStart(form, it.calcId)
                            }
                        }
                        else {
                            logErrorResponse(calcIdResponse.raw().newBuilder().body(calcIdResponse.errorBody()).build(), "Начало расчёта")
                            return@run reportError(calcIdResponse.code(), calcIdResponse.message(), form, null)
                        }
                    }
                    catch (e : Exception) {
                        return@run reportError(OsagoErrors.ConnectivityError.code, e.message, form, null)
                    }

                    // Poll every 3 seconds until the calculation is complete
                    for (i in 0..100) {
                        // 101 requests with 3-second gaps after the first, so about 300 seconds of
                        // waiting before the timeout.
                        if (i != 0)
                            try {
                                delay(3000)
                            }
                            catch (e : Exception) {
                                return@run reportError(OsagoErrors.ConnectivityError.code, e.message, form, null)
                            }

                        // Creating the call has its own try: a failure here ends the run instead
                        // of being retried.
                        val offerRequest = try {
                            api.fullOffer(model)
                        }
                        catch (e : Exception) {
                            return@run reportError(OsagoErrors.ConnectivityError.code, e.message, form, null)
                        }

                        try {
                            val response = offerRequest.execute()

                            val retData = (response.body() as ReCalcResponse)
                            // A response whose success flag is not true changes no state and
                            // simply falls through to the next round.
                            if (retData.success == true) {
                                retData.data?.insurers?.let {
                                    it.logReCalc(insurers!!)
                                }
                                // Unlike the quick path, the quotes are stored as returned by
                                // filterReCalc with no conversion step.
                                reCalcInsurers = filterReCalc(retData.data!!.insurers!!)

                                if (retData.data!!.status == ReCalcResponseData.Status.Complete) {
                                    complete = true
                                    AnalyticsHelper.logOffer(context, form, reCalcInsurers!!, true, insurers!!, requestTime)
                                    return@run OfferResult(formHash = form.hashCode())
                                } else {
                                    complete = false
                                    offerLiveData.postValue(OfferResult())
                                }
                            }
                        } catch (ee: ErrorResponseException) {
                            try {
                                complete = true
                                // Error results keep the calcId, so the outcome can be matched to
                                // the server-side calculation.
                                return@run buildErrorResult(
                                    ee.code,
                                    ee.error.data,
                                    form,
                                    calcId
                                )
                            } catch (e: Exception) {
                                return@run reportError(
                                    OsagoErrors.ConnectivityError.code,
                                    e.message,
                                    form,
                                    null
                                )
                            }
                        } catch (e: Exception) {
                            // As in the quick path, unexpected exceptions are logged with the
                            // calcId and polling continues.
                            try {
                                AnalyticsHelper.logError(
                                    OsagoErrors.ConnectivityError.code,
                                    e.message,
                                    form,
                                    calcId
                                )
                            } catch (e: Exception) {
                                return@run reportError(
                                    OsagoErrors.ConnectivityError.code,
                                    e.message,
                                    form,
                                    null
                                )
                            }
                        }
                    }

                    return@run try {
                        complete = true
                        AnalyticsHelper.logOffer(context, form, reCalcInsurers!!, true, insurers!!, requestTime)
                        // The full-path timeout is logged through reportError and keeps the
                        // calcId, unlike the quick path.
                        reportError(OsagoErrors.Timeout.code, null, form, calcId)
                    }
                    catch (e : Exception) {
                        return@run reportError(OsagoErrors.ConnectivityError.code, e.message, form, null)
                    }
                }

                offerLiveData.postValue(result)
            }
        }
    }

    /**
     * Returns the ids of cached insurers not listed as hidden, or null when no list is cached; an
     * insurer with a null id throws here.
     */
    private fun collectInsurerIds(insurers: List<InsureCompany>?): List<Int>? {
        val hiddenInsurers = loadHiddenInsurers(GoogleProxy.getInstance(), false)

        return insurers?.filter { !hiddenInsurers.contains(it.id) }?.map { it.id!! }
    }

    private fun logErrorResponse(response: Response, extra:String) {
        // Reads the body as a string, which consumes it, and parses it as ErrorResponse; a missing
        // body or unparsable JSON throws to the caller's catch.
        val errorResponse = OsagoViewModel.GSON.fromJson(response.body!!.string(), ErrorResponse::class.java)
        AnalyticsHelper.logErrorResponse(extra, response.code, errorResponse!!)
    }

    /**
     * Common exit for failures: logs the code, message and calcId to analytics, then wraps the
     * same three values in an OfferResult.
     */
    private fun reportError(
        code: Int,
        message: String?,
        form: Form,
        calcId: String?
    ): OfferResult {

        AnalyticsHelper.logError(code, message, form, calcId)
        return OfferResult(
            code = code,
            message = message,
            calcId = calcId
        )
    }

    /**
     * Warms Glide's cache with one logo per insurer so later screens can show them without
     * waiting.
     */
    private fun loadLogos(insurers: List<InsureCompany>?, context: Context) {
        insurers?.forEach {
            // Prefers logoX3, then logoX2, then logo, skipping blank strings; an insurer with none
            // passes null to Glide.
            Glide.with(context)
                .load(if (!it.logoX3.isNullOrBlank()) it.logoX3
                else if (!it.logoX2.isNullOrBlank()) it.logoX2
                else if (!it.logo.isNullOrBlank()) it.logo
                else null)
                .preload()
        }
    }
}
