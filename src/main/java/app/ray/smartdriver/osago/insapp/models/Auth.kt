/*
 * Moshi-mapped, Parcelable pair of email and password strings; neither field can be null.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
data class Auth(
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String
) : Parcelable
