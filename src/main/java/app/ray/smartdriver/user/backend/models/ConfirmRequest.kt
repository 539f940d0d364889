/*
 * Sends a code with both user and device ids, unlike CodeRequest, which carries only the user id.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfirmRequest(
    @Json(name = "code") val code: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String
) : Parcelable
