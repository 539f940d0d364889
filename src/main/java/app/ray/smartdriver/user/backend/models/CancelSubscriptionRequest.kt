/*
 * Pairs a token with a user id as the JSON body for cancelling a subscription.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class CancelSubscriptionRequest(
    @Json(name = "token") val token: String,
    @Json(name = "user_id") val userId: String
) : Parcelable
