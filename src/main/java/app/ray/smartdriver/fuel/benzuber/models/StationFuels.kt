package app.ray.smartdriver.fuel.benzuber.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A fuel the station sells: id is the product id of its price and of the columns' fuel lists.
 */
@Parcelize
@Serializable
data class StationFuels(
    @Json(name = "ID") val id: String,
    @Json(name = "Marka") val marka: String,
    @Json(name = "Name") val name: String? = null
    ) : Parcelable
