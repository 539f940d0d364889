/*
 * Models a backend reply's error code and message, both nullable.
 */
package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * When built without arguments, it holds code 0 and an empty message.
 */
@Parcelize
data class Response(
    @Json(name = "error_code")
    val errorCode: Long? = 0,

    @Json(name = "error_message")
    val errorMessage: String? = "",
) : Parcelable
