/*
 * Request body carrying only the user id, serialized under the JSON key user_id.
 */
package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetPurchasesRequest(
        @Json(name = "user_id") val userId: String
) : Parcelable
