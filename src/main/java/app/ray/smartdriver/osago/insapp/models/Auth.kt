package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * Both fields are non-null and have no defaults, so neither can be left out.
 */
@Parcelize
data class Auth(
    @vr3(name = "email") val email: String,
    @vr3(name = "password") val password: String
) : Parcelable
