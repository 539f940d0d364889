/*
 * Holds one vehicle record that Moshi reads from JSON, each property taking the upper-case key
 * named in its @Json annotation. Every property is nullable, so a missing key leaves that property
 * null.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
data class VehicleResponse(
	@Json(name = "BRAND") val BRAND: String?,
	@Json(name = "COLOR_NAME") val COLOR_NAME: String?,
	@Json(name = "DATA") val DATA: Long?,
	@Json(name = "DK_EXPIRE") val DK_EXPIRE: Long?,
	@Json(name = "DK_EXPIRE_FORMATE") val DK_EXPIRE_FORMATE: String?,
	@Json(name = "DK_NUMBER") val DK_NUMBER: String?,
	@Json(name = "MODEL") val MODEL: String?,
	@Json(name = "NUMBER") val NUMBER: String?,
	@Json(name = "POWER") val POWER: Int?,
	@Json(name = "PTS") val PTS: String?,
	@Json(name = "STS") val STS: String?,
	@Json(name = "VIN") val VIN: String?,
	@Json(name = "VOLUME") val VOLUME: Int?,
	@Json(name = "YEAR") val YEAR: Int?
) : Parcelable
