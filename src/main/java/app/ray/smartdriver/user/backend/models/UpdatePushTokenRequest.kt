/*
 * Request body that sends the device's push token along with the user, device and app identifiers;
 * Moshi maps each property to the snake_case key named in its @Json annotation.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so the request can travel in a Bundle or Intent.
 */
@Parcelize
data class UpdatePushTokenRequest (
    @Json(name = "push_token"      ) val fcmToken    : String,
    @Json(name = "user_id"         ) val userId      : String,
    @Json(name = "device_id"       ) val deviceId    : String,
    @Json(name = "device_os"       ) val os          : DeviceOs,
    @Json(name = "app_version"     ) val appVersion  : Long,
    @Json(name = "time_zone"       ) val time        : Long,
    @Json(name = "application_id"  ) val packageName : String? = null
) : Parcelable
