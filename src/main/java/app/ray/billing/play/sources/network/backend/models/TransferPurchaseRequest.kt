/*
 * Carries a sku, token and user id under snake_case JSON keys, and is Parcelable for Bundles and
 * Intents.
 */
package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
data class TransferPurchaseRequest(
    @Json(name = "sku") val sku: String,
    @Json(name = "token") val token: String,
    @Json(name = "user_id") val userId: String,
) : Parcelable
