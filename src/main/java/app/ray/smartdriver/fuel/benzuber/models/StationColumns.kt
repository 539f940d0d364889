/*
 * Describes one pump column, with its number kept as text and its list of fuels, read from the
 * JSON keys ColumnNumber and Fuels.
 */
package app.ray.smartdriver.fuel.benzuber.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class StationColumns(
    @Json(name = "ColumnNumber") val columnNumber: String,
    @Json(name = "Fuels") val fuels: List<String>
    ) : Parcelable
