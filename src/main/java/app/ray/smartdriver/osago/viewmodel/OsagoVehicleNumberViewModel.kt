/*
 * Looks up a vehicle by its registration number through the OSAGO API and keeps the result for the
 * screen. loadVehicle launches one IO coroutine in viewModelScope. That coroutine stores the
 * entered number and region, calls the API synchronously, builds a Vehicle and wraps it with an
 * error code in vehicleLoad. The caller then suspends on join and reads that field. A call made
 * while loadJob is still active starts no second request: it waits for the running one and gets
 * its result, even if its own arguments differ.
 */
package app.ray.smartdriver.osago.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.AndroidViewModel
import app.core.CoroutineDispatchers
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.insapp.models.VehicleRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class OsagoVehicleNumberViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * error_code 0 with a vehicle means a complete result. A vehicle can also come with a
     * missing-brand or missing-model code, while HTTP and exception failures carry a null vehicle.
     */
    data class VehicleLoad(val vehicle: Vehicle? = null, val error_code: Int = 0, val error_message: String? = null)

    var loadJob: Job? = null

    /**
     * Assigned only inside the load coroutine; loadVehicle reads it after join.
     */
    var vehicleLoad: VehicleLoad? = null

    /**
     * Set only on a successful HTTP response, so a later failed load leaves the previous vehicle
     * in place.
     */
    var vehicle: Vehicle? = null

    var isLoading: Boolean = false

    /**
     * Hold the arguments of the last call that actually started a request.
     */
    var number: String = ""
    var region: String = ""

    suspend fun loadVehicle(main: String, region: String): VehicleLoad {
        // A request that is still running is awaited instead of starting a new one
        if (loadJob == null || !loadJob!!.isActive) {
            loadJob = viewModelScope.launch(CoroutineDispatchers.ioDispatcher) {
                this@OsagoVehicleNumberViewModel.number = main
                this@OsagoVehicleNumberViewModel.region = region
                // Number and region are joined with no separator, e.g. "A123BC" and "77" become
                // "A123BC77".
                val fullInfo = main + region
                vehicleLoad = try {
                    // execute() blocks, hence the IO dispatcher. A non-2xx status goes to the else
                    // branch, while network errors and a null body or data (thrown by !!) land in
                    // the catch.
                    val resultWrapper = OsagoViewModel.api.infoByRegNumber(VehicleRequest(fullInfo, "full")).execute()
                    if (resultWrapper.isSuccessful) {
                        val result = resultWrapper.body()!!
                        val data = result.data!!

                        // PTS wins over STS, and a blank value counts as missing.
                        val certificate =
                                if (!data.PTS.isNullOrBlank()) data.PTS
                                else if (!data.STS.isNullOrBlank()) data.STS
                                else null

                        // Kept in step with certificate; when both are blank the type below falls
                        // back to Sts while docNumber stays null.
                        val documentType =
                                if (!data.PTS.isNullOrBlank()) Vehicle.DocumentType.Pts
                                else if (!data.STS.isNullOrBlank()) Vehicle.DocumentType.Sts
                                else null

                        // The number falls back to the queried string when the response has none,
                        // and a missing year becomes 0.
                        vehicle = Vehicle(
                                brand = data.BRAND,
                                model = data.MODEL,
                                vin = data.VIN,
                                number = data.NUMBER ?: fullInfo,
                                docType = documentType ?: Vehicle.DocumentType.Sts,
                                diagnosticCardNumber = data.DK_NUMBER,
                                // expiry date comes in seconds
                                diagnosticCardDate = data.DK_EXPIRE?.let { DateTime(it.toLong() * 1000) },
                                docNumber = certificate,
                                power = data.POWER,
                                year = data.YEAR ?: 0
                        )

                        // Tracked for every successful response, including ones missing brand or
                        // model.
                        AnalyticsHelper.trackVehicleLoad(main, region, vehicle)

                        // Brand is checked before model, so a response missing both reports only
                        // VehicleNoBrand.
                        if (data.BRAND.isNullOrBlank()) {
                            VehicleLoad(vehicle, OsagoErrors.VehicleNoBrand.code, "Нет марки")
                        }
                        else {
                            if (data.MODEL.isNullOrBlank()) {
                                VehicleLoad(vehicle, OsagoErrors.VehicleNoModel.code, "Нет модели")
                            } else
                                VehicleLoad(vehicle)
                        }
                    }
                    else {
                        // The HTTP status itself becomes the error code, e.g. a 404 response
                        // yields error_code 404.
                        AnalyticsHelper.trackVehicleLoad(main, region, error = "${resultWrapper.code()}: ${resultWrapper.message()}")
                        VehicleLoad(null, resultWrapper.code(), resultWrapper.message())
                    }
                } catch (e: Exception) {
                    AnalyticsHelper.trackVehicleLoad(main, region, error = e.message)
                    // Any exception, whatever its cause, is reported as ConnectivityError with its
                    // message.
                    VehicleLoad(null, OsagoErrors.ConnectivityError.code, e.message)
                }
            }
        }

        // Waits whether this call launched the job or found one running; a finished job returns at
        // once.
        loadJob!!.join()

        // Every branch of the try/catch assigns vehicleLoad, so after the job completes normally
        // it is set.
        return vehicleLoad!!
    }
}
