/*
 * Request payload holding fines by documents as one string, plus the same user, device, app
 * version and time zone fields; Moshi maps each to its snake_case key.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class SetKnownFinesRequest (
    @Json(name = "fines_by_docs"  ) val finesByDocs   : String,
    @Json(name = "user_id"        ) val userId        : String,
    @Json(name = "device_id"      ) val deviceId      : String,
    @Json(name = "device_os"      ) val deviceOs      : DeviceOs,
    @Json(name = "app_version"    ) val appVersion    : Long,
    @Json(name = "time_zone"      ) val timeZone      : Long,
    @Json(name = "application_id" ) val applicationId : String? = null,
    @Json(name = "token"          ) val token         : String? = null
) : Parcelable
