/*
 * Parcelable Moshi model of a backend document record, read from snake_case JSON keys.
 */
package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * carNumber is the only optional field and defaults to null.
 */
@Parcelize
data class Document(
        @Json(name = "number") val number: String,
        @Json(name = "type") val type: Long,
        @Json(name = "name") val name: String,
        @Json(name = "car_number") val carNumber: String? = null
) : Parcelable
