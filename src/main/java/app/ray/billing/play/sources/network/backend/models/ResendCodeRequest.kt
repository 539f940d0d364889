/*
 * Holds the user id, device id and email for a resend-code request, mapped to JSON names by Moshi.
 */
package app.ray.billing.play.sources.network.backend.models

import app.ray.smartdriver.user.backend.models.DeviceOs

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * deviceOs is the only optional field and defaults to null.
 */
@Parcelize
data class ResendCodeRequest(
    @Json(name = "user_id")
    val userId: String,

    @Json(name = "device_id")
    val deviceId: String,

    @Json(name = "email")
    val email: String,

    @Json(name = "device_os")
    val deviceOs: DeviceOs? = null,
) : Parcelable
