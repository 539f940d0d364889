package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * Every field is nullable with a null default. A null isPaid is distinct from false, so compare it
 * explicitly.
 */
@Parcelize
data class CalculationObject(
    @vr3(name = "calc_id") val calcId: String? = null,
    @vr3(name = "created_at") val createdAt: String? = null,
    @vr3(name = "is_paid") val isPaid: Boolean? = null,
    @vr3(name = "payment_details") val paymentDetails: PaymentDetails? = null,
    @vr3(name = "pre_calc") val preCalc: CalculationObjectPreCalc? = null,
    @vr3(name = "re_calc") val reCalc: CalculationObjectReCalc? = null,
) : Parcelable
