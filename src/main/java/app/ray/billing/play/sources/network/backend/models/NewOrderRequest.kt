/*
 * Body for creating an order, sent as JSON under snake_case keys and parcelable through Parcelize
 * so it can travel in Android bundles.
 */
package app.ray.billing.play.sources.network.backend.models

import app.ray.smartdriver.user.backend.models.Store

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * All six fields are non-null and have no defaults, so every one must be supplied when the request
 * is built.
 */
@Parcelize
data class NewOrderRequest(
    @Json(name = "purchase_id")
    val purchaseId: String,

    @Json(name = "user_id")
    val userId: String,

    @Json(name = "device_id")
    val deviceId: String,

    @Json(name = "store")
    val store: Store,

    @Json(name = "amount")
    val amount: Long,

    @Json(name = "currency")
    val currency: String
) : Parcelable
