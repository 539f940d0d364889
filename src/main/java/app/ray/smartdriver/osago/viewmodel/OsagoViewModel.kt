/*
 * Holds the OSAGO application form for a screen's lifetime, loading it and the last server errors
 * from OsagoPrefs as Gson JSON on construction and writing them back when asked. The stage and
 * nextStage getters work out which fill step to show by combining the completeness checks in the
 * companion object with the stored form.stage. storeIfUpdated compares the form's hashCode with
 * the one recorded at load or last save, so only a changed form is written. The companion object
 * also builds vehicle and passport display strings, Parcel and date helpers, and an OkHttp-backed
 * InsappApi client configured from GoogleProxy values.
 */
package app.ray.smartdriver.osago.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import android.content.Context
import android.os.Parcel
import android.text.TextUtils
import app.core.DateTimeAdapter
import app.core.Joiner
import app.core.Logger2
import app.core.OsagoPrefs
import app.ray.smartdriver.osago.ErrorResponseException
import app.ray.smartdriver.osago.form.Driver
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Form.Stage
import app.ray.smartdriver.osago.form.Passport
import app.ray.smartdriver.osago.form.Person
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.insapp.apis.InsappApi
import app.ray.smartdriver.osago.insapp.infrastructure.ApiClient
import app.ray.smartdriver.osago.insapp.models.Error
import app.ray.smartdriver.osago.insapp.models.ErrorResponse
import app.ray.smartdriver.proxy.GoogleProxy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import ray.radardetector.R
import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate")
class OsagoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Replaced wholesale only by resetAndStore; edits made in place are detected solely through
     * the hashCode check in storeIfUpdated.
     */
    var form: Form

    /**
     * Set at init from prefs and persisted only by saveErrors; it is null when nothing was stored
     * or the stored JSON failed to parse.
     */
    var errors: List<Error>? = null

    /**
     * Hash of the form as last loaded or saved; a change to a field that Form.hashCode ignores
     * will not trigger a save.
     */
    private var formHash: Int

    init {
        val context = application.applicationContext
        val prefs = OsagoPrefs.from(context)

        val json = prefs.info()
        Logger2.info(TAG, "read: $json")
        // A null result from Gson falls back to a fresh Form, the same as a parse failure.
        this.form = try {
            GSON.fromJson(json, Form::class.java) ?: Form()
        } catch (e: Exception) {
            Logger2.error(TAG, e)
            // Clearing the key stops the same malformed JSON from failing on every start; the key
            // must match the one storeIfUpdated writes.
            prefs.edit().putString("osago_last_info", "").apply()
            Form()
        }

        val errorsJson = prefs.errors()
        Logger2.info(TAG, "read errors: $errorsJson")
        this.errors = try {
            // The TypeToken passes the generic element type to Gson so that items are built as
            // Error objects.
            GSON.fromJson<List<Error>?>(errorsJson, object : TypeToken<MutableList<Error>?>() {}.type)
        } catch (e: Exception) {
            Logger2.error(TAG, e)
            prefs.edit().putString("osago_last_errors", "").apply()
            null
        }

        // Recorded after loading, so a freshly loaded form counts as unchanged and is not
        // rewritten.
        formHash = form.hashCode()
    }

    /**
     * Stage is derived from which parts of the form are complete, checked in fill order. Once the
     * form is complete it also reads the stored form.stage, which moves
     * Check to Offers to AdditionalInfo one step per call.
     */
    val stage: Stage get() = with (form) {
        // The first unmet condition wins; for example, a vehicle with a number but no VIN yields
        // Vehicle, whatever the passports and drivers hold.
        when {
            !vehicle.hasVehicleNumber() -> Stage.VehicleNumber
            !vehicle.isVehicleComplete() -> Stage.Vehicle
            vehicle.region == null -> Stage.City
            // When the insurer is the owner, only the owner passport is required and the Insurer
            // stage is never produced.
            isInsurerOwner -> when {
                !owner.isPassportComplete() -> Stage.Owner
                !allDriversValid() -> Stage.Drivers
                else -> when (stage) {
                    Stage.Check -> Stage.Offers
                    Stage.Offers -> Stage.AdditionalInfo
                    else -> Stage.Check
                }
            }
            // The insurer step is skipped only when the owner is optional and the owner passport
            // is already complete; for example, optional owner complete plus insurer incomplete
            // goes on to the drivers check.
            !insurer.isPassportComplete() && (!isOwnerOptional || !owner.isPassportComplete()) -> Stage.Insurer
            !owner.isPassportComplete() && !isOwnerOptional -> Stage.Owner
            !allDriversValid() -> Stage.Drivers
            else -> when (stage) {
                Stage.Check -> Stage.Offers
                Stage.Offers -> Stage.AdditionalInfo
                else -> Stage.Check
            }
        }
    }

    val needsVehicleNumber: Boolean get() {
        val stage = stage
        // stage is VehicleNumber only when the number is blank, so this returns true exactly when
        // stage is anything else.
        return stage != Stage.VehicleNumber || !form.vehicle.number.isNullOrBlank()
    }

    /**
     * Caps the derived stage at one step past the stored form.stage by comparing enum order, so
     * the user cannot skip an unvisited step. form.stage must be non-null whenever the derived
     * stage is Vehicle through Check, because !! throws otherwise.
     */
    val nextStage: Form.Stage get() {
        val currentStage = stage
        val formStage = form.stage
        return when (currentStage) {
            Stage.VehicleNumber -> Stage.VehicleNumber

            // Example: derived Vehicle with stored VehicleNumber gives Vehicle; with any earlier
            // stored stage it gives VehicleNumber.
            Stage.Vehicle -> if (formStage!! >= Stage.VehicleNumber) Stage.Vehicle else Stage.VehicleNumber
            Stage.City -> if (formStage!! >= Stage.Vehicle) Stage.City else Stage.Vehicle
            Stage.Insurer -> when {
                formStage!! < Stage.City -> Stage.City
                // Unreachable in practice, because stage never returns Insurer when isInsurerOwner
                // is true.
                form.isInsurerOwner -> Stage.Owner
                else -> Stage.Insurer
            }
            Stage.Owner -> when {
                form.isInsurerOwner -> if (formStage!! < Stage.City) Stage.City else Stage.Owner
                else -> if (formStage!! < Stage.Insurer) Stage.Insurer else Stage.Owner
            }
            Stage.Drivers -> when {
                // The predecessor of Drivers is Owner when the insurer owns the vehicle and
                // Insurer otherwise.
                formStage!! < Stage.Insurer -> if (form.isInsurerOwner) Stage.Owner else Stage.Insurer
                else -> Stage.Drivers
            }
            Stage.Check -> if (formStage!! >= Stage.Drivers) Stage.Check else Stage.Drivers
            // Offers is shown only after a stored Check or Offers; a null or earlier stored stage
            // falls back to Check.
            Stage.Offers -> when (formStage) {
                Stage.Check -> Stage.Offers
                Stage.Offers -> Stage.Offers
                else -> Stage.Check
            }
            Stage.AdditionalInfo -> when(formStage) {
                Stage.Offers -> Stage.AdditionalInfo
                else -> Stage.Offers
            }
        }
    }

    /**
     * The write goes through the hash check, so nothing is saved if the previous form hashes the
     * same as an empty Form.
     */
    suspend fun resetAndStore(c: Context) {
        this.form = Form()
        storeIfUpdated(c)
    }

    fun saveErrors(c: Context) {
        val prefs = OsagoPrefs.from(c)
        // Gson writes a null list as the JSON literal null, which reads back as null at init.
        val errorsJson = GSON.toJson(errors, object : TypeToken<List<Error>>() {}.type)
        Logger2.info(TAG, "save errors: $errorsJson")
        prefs.edit().putString("osago_last_errors", errorsJson).apply()
    }

    /**
     * Returns true only when a write was scheduled; apply() commits to disk asynchronously.
     */
    suspend fun storeIfUpdated(c: Context): Boolean = withContext(Dispatchers.Default) {
        val hashCode = form.hashCode()
        val updated = hashCode != formHash
        if (updated) {
            formHash = hashCode
            val prefs = OsagoPrefs.from(c)
            val json = GSON.toJson(form, Form::class.java)
            Logger2.info(TAG, "save: $json")
            prefs.edit().putString("osago_last_info", json).apply()
        }
        updated
    }

    companion object {
        private const val TAG = "OSAGO"

        /**
         * The DateTime adapter is needed for Joda fields in Form; the same instance parses stored
         * data and HTTP error bodies.
         */
        val GSON: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(DateTime::class.java, DateTimeAdapter())
                .create()
        }

        /**
         * Joins brand, model, power and registration year in that order, leaving out missing
         * parts; a year of 0 is treated as unknown.
         */
        fun Vehicle.vehicleTitle(context: Context): String {
            val parts = mutableListOf<String>()
            brand?.let(parts::add)
            model?.let(parts::add)
            addPower(context, parts)
            if (year != 0) {
                parts.add(context.getString(R.string.OsagoResultCarRegYear, year))
            }
            return Joiner.join(parts)
        }

        fun Vehicle.vehicleShortInfo(context: Context): String {
            val parts = mutableListOf<String>()
            val brandModel = vehicleSummary()
            // Falls back to a generic car label when both brand and model are missing; here year
            // comes before power, unlike vehicleTitle.
            parts.add(brandModel.takeIf { it.isNotEmpty() } ?: context.getString(R.string.my_fines_doc_auto))
            if (year != 0) {
                parts.add(context.getString(R.string.OsagoResultCarRegYear, year))
            }
            addPower(context, parts)
            return Joiner.join(parts)
        }

        fun Vehicle.vehicleSummary(): String {
            val parts = mutableListOf<String>()
            brand?.let(parts::add)
            model?.let(parts::add)
            return Joiner.join(parts, " ")
        }

        fun Vehicle.vehicleDetails(context: Context): String {
            val parts = mutableListOf<String>()
            brand?.let(parts::add)
            model?.let(parts::add)
            addPower(context, parts)
            // When a document number is present, any docType other than Pts or Sts, null included,
            // throws IllegalStateException.
            if (!docNumber.isNullOrBlank()) {
                val formatted = docDate?.toString("dd.MM.yyyy") ?: ""
                val docKey = when(docType) {
                    Vehicle.DocumentType.Pts -> R.string.OsagoResultCarRegDocTypePts
                    Vehicle.DocumentType.Sts -> R.string.OsagoResultCarRegDocTypeSts
                    else -> error("unexpected document type: $docType")
                }
                parts.add(context.getString(docKey, docNumber, formatted))
            }
            number?.let(parts::add)
            if (!vin.isNullOrBlank()) {
                parts.add(context.getString(R.string.OsagoResultCarRegDocTypeVin, vin))
            }
            // The diagnostic card is listed only for vehicles that isOldVehicle marks as old.
            if (isOldVehicle && !diagnosticCardNumber.isNullOrBlank()) {
                val formatted = diagnosticCardDate?.toString("dd.MM.yyyy")
                parts.add(context.getString(R.string.OsagoResultCarRegDocDiagnosticCard, diagnosticCardNumber, formatted ?: ""))
            }
            return Joiner.join(parts)
        }

        private fun Vehicle.addPower(context: Context, parts: MutableList<String>) {
            power?.let {
                parts.add(context.getString(R.string.OsagoResultCarRegPower, it))
            }
        }

        val Vehicle.isOldVehicle: Boolean get() {
            // Example: a vehicle five years older than the current year gives 5 > 3, so it is old;
            // exactly three years is not. A year of 0 always counts as old.
            return DateTime.now().year - year > 3
        }

        /**
         * A null startDate makes this false; otherwise the start date plus minDaysToActivate must
         * still lie in the future.
         */
        fun Form.isFormReadyToSend() = startDate?.plusDays(minDaysToActivate)?.isAfterNow == true && isFormComplete()

        /**
         * Unlike stage, this check does not look at vehicle.region, and it requires phone and
         * email only when the insurer is not the owner.
         */
        fun Form.isFormComplete(): Boolean {
            val needsPhoneEmail = !isInsurerOwner
            return vehicle.isVehicleComplete() &&
                allDriversValid() &&
                when {
                    isInsurerOwner -> owner.isPassportComplete()
                    needsPhoneEmail && phone.isNullOrBlank() -> false
                    needsPhoneEmail && email.isNullOrBlank() -> false
                    isOwnerOptional -> insurer.isPassportComplete() || owner.isPassportComplete()
                    else -> insurer.isPassportComplete() && owner.isPassportComplete()
                }
        }

        fun Person.isPersonComplete(): Boolean {
            return !TextUtils.isEmpty(firstname) && !TextUtils.isEmpty(lastname) && !TextUtils.isEmpty(middlename) && birthday != null
        }

        fun Form.allDriversValid(): Boolean {
            // isAnyDriver bypasses the driver list; otherwise an empty list fails.
            return isAnyDriver || (drivers.isNotEmpty() && drivers.all { it.isDriverValid() })
        }

        fun Driver.isDriverValid(): Boolean {
            return isPersonComplete() && experienceStart != null && !TextUtils.isEmpty(licenseSeries) && !TextUtils.isEmpty(licenseNumber) && licenseDate != null
        }

        fun Passport.hasPassportDetails(): Boolean {
            return !city.isNullOrBlank() && !street.isNullOrBlank() && !house.isNullOrBlank()
        }

        fun Passport.hasPassportIssueInfo(): Boolean {
            // Relies on isPersonComplete, so the middle name is also required here.
            return isPersonComplete() && !number.isNullOrBlank() && issueDate != null && !issuerCode.isNullOrBlank() && !issuerName.isNullOrBlank()
        }

        fun Passport.isPassportComplete(): Boolean {
            return hasPassportIssueInfo() && hasPassportDetails()
        }

        fun Vehicle.isVehicleComplete(): Boolean {
            // values().contains rejects a null docType; vehicles that isOldVehicle marks as old
            // also need a diagnostic card number and date.
            return power != null && year != 0 && !brand.isNullOrBlank() && !model.isNullOrBlank() && hasVehicleNumber() && !vin.isNullOrBlank() &&
                !docNumber.isNullOrBlank() && docDate != null && Vehicle.DocumentType.values().contains(docType) &&
                (!isOldVehicle || (!diagnosticCardNumber.isNullOrBlank() && diagnosticCardDate != null))
        }

        fun Vehicle.hasVehicleNumber(): Boolean {
            return !number.isNullOrBlank()
        }

        /** Driver licence numbers in one line, for the drivers step subtitle. */
        fun formatSubtitle(numbers: List<String>): String = Joiner.join(numbers)

        fun Passport.passportSummary(): String {
            val parts = mutableListOf<String>()
            city?.let(parts::add)
            street?.let(parts::add)
            house?.let(parts::add)
            apartment?.let {
                // isDigitsOnly is true for an empty string, so the blank check keeps "" out. For
                // example, "12" becomes "кв. 12", while "12A" is kept as is.
                parts.add(if (TextUtils.isDigitsOnly(it) && it.isNotBlank()) "кв. $apartment" else it)
            }
            return Joiner.join(parts)
        }

        /**
         * Read from the remote value once per process; later changes take effect only after a
         * restart.
         */
        val minDaysToActivate by lazy { GoogleProxy.getInstance().getLongValue("osago_min_days_to_activate").toInt() }

        /** The insapp client on the configured URL. */
        val api: InsappApi get() = createInsappApi()

        private fun GoogleProxy.getApiToken(): String {
            return getStringValue("osago_api_token")
        }

        private fun GoogleProxy.getApiUrl(): String {
            return getStringValue("osago_api_url")
        }

        /**
         * All four timeouts are ten minutes. Interceptors run in the order added, so the logging
         * interceptor sees the request with the key header already set. The token is read for
         * every request, while the base URL is fixed when the client is built.
         */
        fun createInsappApi(): InsappApi {
            val proxy = GoogleProxy.getInstance()
            val builder = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .callTimeout(10, TimeUnit.MINUTES)

            val client = builder
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request()
                        val newRequest = request.newBuilder()
                            .header("X-Contragent-Api-Key", proxy.getApiToken())
                            .build()
                        return chain.proceed(newRequest)
                    }
                })
                .addInterceptor(object : Interceptor {
                    // Logs requests and turns unsuccessful responses into ErrorResponseException
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request()
                        Logger2.info("OSAGO", "Sending request ${request.url} on ${chain.connection()}\n${request.body}")
                        val response = chain.proceed(request)
                        Logger2.info("OSAGO", "Received response for ${request.url}")
                        if (!response.isSuccessful) {
                            // The error body is parsed into ErrorResponse and thrown from the
                            // interceptor, so a non-2xx reply reaches the caller as
                            // ErrorResponseException carrying the status code.
                            val json = response.body!!.string()
                            Logger2.info("OSAGO", response.code.toString() + " " + response.message.toString() + " " + json)
                            val errMessage = response.code.toString() + " " + response.message.toString()
                            val errorResponse = GSON.fromJson(json, ErrorResponse::class.java)
                            val exception = ErrorResponseException(errMessage, response.code, errorResponse)
                            throw exception
                        }
                        return response
                    }
                })
                .build()
            val apiClient = ApiClient(proxy.getApiUrl(), client)
            return apiClient.createService(InsappApi::class.java)
        }

        /**
         * 0 encodes null, so a DateTime exactly at the epoch also reads back as null; it pairs
         * with writeDateTime.
         */
        fun Parcel.readDateTime(): DateTime? = readLong().takeIf { it != 0L }?.let { DateTime(it) }

        fun Parcel.writeDateTime(dateTime: DateTime?) {
            writeLong(dateTime?.millis ?: 0)
        }

        /**
         * Parses the day.month.year pattern, for example "05.03.2020"; an empty or unparsable
         * string gives null.
         */
        fun String.parseDate(): DateTime? {
            val formatter = DateTimeFormat.forPattern("dd.MM.yyyy")
            return try {
                if (this.isNotEmpty()) formatter.parseDateTime(this) else null
            } catch (e: Exception) {
                null
            }
        }
    }
}
