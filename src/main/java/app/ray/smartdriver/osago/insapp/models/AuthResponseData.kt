/*
 * Payload inside AuthResponse carrying one nullable token string, read from the JSON key token.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
data class AuthResponseData(
    @Json(name = "token") val token: String? = null
) : Parcelable
