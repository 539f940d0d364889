/*
 * Carries a backend error code and message, mapped from snake_case JSON keys by Moshi and
 * Parcelable for passing in Android bundles.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Response (
    @Json(name = "error_code"   ) val errorCode   : Long?    = 0,
    @Json(name = "error_message") val errorMessage: String? = ""
) : Parcelable
