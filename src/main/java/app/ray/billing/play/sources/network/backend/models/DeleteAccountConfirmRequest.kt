package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * This class holds all minimum necessary data to confirm account deletion to the backend.
 *
 * @param confirmationCode user's confirmation code
 * @param email email used for confirmation
 *
 */
@Parcelize
data class DeleteAccountConfirmRequest (
    @Json(name = "confirmation_code") val confirmationCode : String,
    @Json(name = "email") val email : String
) : Parcelable
