package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * All three fields are required; none has a default value.
 */
@Parcelize
data class TransferPurchaseRequest(
    @vr3(name = "sku") val sku: String,
    @vr3(name = "token") val token: String,
    @vr3(name = "user_id") val userId: String,
) : Parcelable
