package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Окно данных + данные предрасчета по всем СК
 */
@Parcelize
data class CalculationObjectPreCalc(
    @Json(name = "client_data") val clientData: PreCalc? = null,
    @Json(name = "results") val results: CalculationObjectPreCalcResults? = null,
) : Parcelable
