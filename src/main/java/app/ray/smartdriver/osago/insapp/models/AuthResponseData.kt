package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * The token is nullable, so callers must handle its absence.
 */
@Parcelize
data class AuthResponseData(
    @vr3(name = "token") val token: String? = null
) : Parcelable
