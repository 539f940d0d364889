/*
 * Splits pre-calculation outcomes into complete insurer results and failed ones.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Both lists default to null, so a missing key differs from an empty list.
 */
@Parcelize
data class CalculationObjectPreCalcResults(
    @Json(name = "complete") val complete: List<PreCalcInsurerResult>? = null,
    @Json(name = "failed") val failed: List<InsurerResultFailed>? = null,
) : Parcelable
