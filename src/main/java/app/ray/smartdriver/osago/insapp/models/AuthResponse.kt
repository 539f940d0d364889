package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * All fields default to null, so check success and data before reading the token.
 */
@Parcelize
data class AuthResponse(
    @vr3(name = "data") val `data`: AuthResponseData? = null,
    @vr3(name = "log_request_id") val logRequestId: String? = null,
    @vr3(name = "success") val success: Boolean? = null
) : Parcelable
