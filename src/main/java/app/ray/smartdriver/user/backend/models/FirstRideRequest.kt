package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * First ride of the install; dateTime is the ride's start in milliseconds.
 */
@Parcelize
data class FirstRideRequest (
    @Json(name = "date_time"       ) val dateTime    : Long,
    @Json(name = "user_id"         ) val userId      : String,
    @Json(name = "device_id"       ) val deviceId    : String,
    @Json(name = "device_os"       ) val os          : DeviceOs,
    @Json(name = "app_version"     ) val appVersion  : Long,
    @Json(name = "time_zone"       ) val time        : Long,
    @Json(name = "application_id"  ) val packageName : String? = null
) : Parcelable
