package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * Either list may be null as well as empty, so handle both cases.
 */
@Parcelize
data class CalculationObjectPreCalcResults(
    @vr3(name = "complete") val complete: List<PreCalcInsurerResult>? = null,
    @vr3(name = "failed") val failed: List<InsurerResultFailed>? = null,
) : Parcelable
