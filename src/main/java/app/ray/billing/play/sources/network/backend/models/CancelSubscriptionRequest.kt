package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * This class holds all minimum necessary data to request a subscription cancellation from the backend.
 *
 * @param token purchase token of the subscription
 * @param userId id of the user
 *
 */
@Parcelize
data class CancelSubscriptionRequest (
    @Json(name = "token") val token : String,
    @Json(name = "user_id") val userId : String
) : Parcelable
