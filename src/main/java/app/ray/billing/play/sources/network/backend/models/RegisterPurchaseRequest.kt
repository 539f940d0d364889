/*
 * Holds what a purchase registration sends: the SKU and token with user, device, app-version and
 * source identifiers. Moshi reads and writes it as JSON under the snake_case names in each @Json
 * annotation, and @Parcelize lets it pass through an Android Parcel.
 */
package app.ray.billing.play.sources.network.backend.models

import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.user.backend.models.DeviceOs

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * sessionId defaults to -1L, and price, currency, the attribution ids, store and data default to
 * null, so a caller must supply only the first eight fields.
 */
@Parcelize
data class RegisterPurchaseRequest(
    @Json(name = "sku")
    val sku: String,

    @Json(name = "token")
    val token: String,

    @Json(name = "user_id")
    val userId: String,

    @Json(name = "device_id")
    val deviceId: String,

    @Json(name = "device_os")
    val deviceOs: DeviceOs,

    @Json(name = "app_version")
    val appVersion: Long,

    @Json(name = "session_id")
    val sessionId: Long = -1L,

    @Json(name = "event_from")
    val eventFrom: String,

    @Json(name = "price")
    val price: Float? = null,

    @Json(name = "currency")
    val currency: String? = null,

    @Json(name = "appsflyer_id")
    val appsflyerId: String? = null,

    @Json(name = "advertising_id")
    val advertisingId: String? = null,

    @Json(name = "application_id")
    val applicationId: String? = null,

    @Json(name = "store")
    val store: Store? = null,

    @Json(name = "data")
    val data: String? = null,
) : Parcelable
