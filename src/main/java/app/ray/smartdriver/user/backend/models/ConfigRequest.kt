/*
 * Carries the locale, device and app details of a config request, with the same fields as
 * ActiveProxyRequest plus user_language.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfigRequest(
    @Json(name = "user_country") val userCountry: String,
    @Json(name = "user_language") val userLanguage: String,
    @Json(name = "device_os_version") val deviceOsVersion: Long,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_os") val deviceOs: DeviceOs,
    @Json(name = "app_version") val appVersion: Long,
    @Json(name = "application_id") val applicationId: String? = null
) : Parcelable
