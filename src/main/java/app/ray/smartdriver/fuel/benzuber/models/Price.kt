/*
 * Holds one product's price at one station, read from JSON keys that start with a capital letter,
 * and can be passed between Android components.
 */
package app.ray.smartdriver.fuel.benzuber.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The Json names apply to Moshi only; kotlinx serialization keeps the Kotlin property names as
 * keys.
 */
@Serializable
@Parcelize
data class Price (
    @Json(name = "StationID") val stationID: String,
    @Json(name = "ProductID") val productID: String,
    @Json(name = "Price") val price: String
): Parcelable
