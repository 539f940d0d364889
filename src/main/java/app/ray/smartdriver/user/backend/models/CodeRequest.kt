/*
 * Pairs a code with a user id, serialized by Moshi under snake_case keys.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class CodeRequest(
    @Json(name = "code") val code: String,
    @Json(name = "user_id") val userId: String
) : Parcelable
