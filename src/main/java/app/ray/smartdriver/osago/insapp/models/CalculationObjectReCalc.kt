package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * Окно данных + данные текущего расчета
 */
@Parcelize
data class CalculationObjectReCalc(
    @vr3(name = "client_data") val clientData: ReCalc? = null,
    @vr3(name = "results") val results: CalculationObjectReCalcResults? = null,
) : Parcelable
