/*
 * Request payload pairing a document's number and name with user, device, app version and time
 * zone details; Moshi maps each property to its snake_case JSON key.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class SetDocumentRequest (
    @Json(name = "number"          ) val number        : String,
    @Json(name = "name"            ) val name          : String,
    @Json(name = "user_id"         ) val userId        : String,
    @Json(name = "device_id"       ) val deviceId      : String,
    @Json(name = "device_os"       ) val deviceOs      : DeviceOs,
    @Json(name = "app_version"     ) val appVersion    : Long,
    @Json(name = "time_zone"       ) val timeZone      : Long,
    @Json(name = "car_number"      ) val carNumber     : String? = null,
    @Json(name = "application_id"  ) val applicationId : String? = null,
    @Json(name = "token"           ) val token         : String? = null
) : Parcelable
