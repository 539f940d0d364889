/*
 * Holds a station's latitude and longitude, read by Moshi from Lat and Lon, and is Parcelable.
 */
package app.ray.smartdriver.fuel.benzuber.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class StationLocation(
    @Json(name = "Lat") val lat: Double,
    @Json(name = "Lon") val lon: Double
    ) : Parcelable
