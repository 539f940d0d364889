package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Окно данных + данные текущего расчета
 */
@Parcelize
data class CalculationObjectReCalc(
    @Json(name = "client_data") val clientData: ReCalc? = null,
    @Json(name = "results") val results: CalculationObjectReCalcResults? = null,
) : Parcelable
