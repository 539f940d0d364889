package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * Окно данных + данные предрасчета по всем СК
 */
@Parcelize
data class CalculationObjectPreCalc(
    @vr3(name = "client_data") val clientData: PreCalc? = null,
    @vr3(name = "results") val results: CalculationObjectPreCalcResults? = null,
) : Parcelable
