/*
 * Reply envelope wrapping AuthResponseData alongside a request log id and a success flag.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Every field defaults to null, so JSON keys that are absent leave them null.
 */
@Parcelize
data class AuthResponse(
    @Json(name = "data") val `data`: AuthResponseData? = null,
    @Json(name = "log_request_id") val logRequestId: String? = null,
    @Json(name = "success") val success: Boolean? = null
) : Parcelable
