/*
 * Request body for activating a referral, sent as JSON under snake_case keys and Parcelable so it
 * can be passed between Android components.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Only applicationId and token are optional, defaulting to null.
 */
@Parcelize
data class ReferralActivateRequest(
    @Json(name = "user_purchase") val userPurchase: Purchase,
    @Json(name = "invite_promo_code") val invitePromoCode: String,
    @Json(name = "status") val status: Status,
    @Json(name = "have_ride") val haveRide: Boolean,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_os") val deviceOs: DeviceOs,
    @Json(name = "app_version") val appVersion: Long,
    @Json(name = "time_zone") val timeZone: Long,
    @Json(name = "application_id") val applicationId: String? = null,
    @Json(name = "token") val token: String? = null
) : Parcelable {
    @JsonClass(generateAdapter = false)
    enum class Status(val value: String) {
        @Json(name = "PromoCode") PromoCode ("PromoCode"),
        @Json(name = "Ride") Ride ("Ride")
    }
}
