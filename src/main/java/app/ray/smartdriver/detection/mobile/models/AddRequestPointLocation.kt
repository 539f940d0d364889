/*
 * Holds a latitude/longitude pair that Moshi writes as lat and lon and Android can parcel.
 */
package app.ray.smartdriver.detection.mobile.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddRequestPointLocation(
    @Json(name = "lat") val lat: Double,
    @Json(name = "lon") val lon: Double
): Parcelable
