package app.ray.smartdriver.fuel.benzuber.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Benzuber fuel station with its fuels, location and columns.
 */
@Parcelize
@Serializable
data class Station(
    @Json(name = "StationID") val stationID: String,
    @Json(name = "Name") val name: String,
    @Json(name = "City") val city: String,
    @Json(name = "Address") val address: String,
    @Json(name = "Postpay") val postpay: Boolean,
    @Json(name = "OrderBefore") val orderBefore: Boolean,
    @Json(name = "TakeBefore") val takeBefore: Boolean,
    @Json(name = "Fuels") val fuels: List<StationFuels>,
    @Json(name = "Location") val location: StationLocation,
    @Json(name = "Columns") val columns: Map<String, StationColumns>
) : Parcelable
