package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * This class holds all minimum necessary data to request account deletion from the backend.
 *
 * @param email user's email
 *
 */
@Parcelize
data class DeleteAccountRequest (
    @Json(name = "email") val email : String
    ) : Parcelable
