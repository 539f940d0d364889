/*
 * One calculation record combining its id, creation time, payment state and details, plus the
 * pre-calculation and re-calculation blocks.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Every field is nullable with a null default, so callers must check isPaid, preCalc and reCalc
 * before use; createdAt stays an unparsed string.
 */
@Parcelize
data class CalculationObject(
    @Json(name = "calc_id") val calcId: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "is_paid") val isPaid: Boolean? = null,
    @Json(name = "payment_details") val paymentDetails: PaymentDetails? = null,
    @Json(name = "pre_calc") val preCalc: CalculationObjectPreCalc? = null,
    @Json(name = "re_calc") val reCalc: CalculationObjectReCalc? = null,
) : Parcelable
