/*
 * Moshi-mapped login reply with an error code and message, which fall back to 0 and an empty
 * string when omitted.
 */
package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginResponse(
    @Json(name = "error_code")
    val errorCode: Int? = 0,

    @Json(name = "error_message")
    val errorMessage: String? = ""
) : Parcelable
