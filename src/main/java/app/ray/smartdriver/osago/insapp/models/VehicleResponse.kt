package app.ray.smartdriver.osago.insapp.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

/**
 * Parcelable so it can be passed in a Bundle or Intent; every field is nullable, so readers must
 * handle any value being absent.
 */
@Parcelize
data class VehicleResponse(
	@vr3(name = "BRAND") val BRAND: String?,
	@vr3(name = "COLOR_NAME") val COLOR_NAME: String?,
	@vr3(name = "DATA") val DATA: Long?,
	@vr3(name = "DK_EXPIRE") val DK_EXPIRE: Long?,
	@vr3(name = "DK_EXPIRE_FORMATE") val DK_EXPIRE_FORMATE: String?,
	@vr3(name = "DK_NUMBER") val DK_NUMBER: String?,
	@vr3(name = "MODEL") val MODEL: String?,
	@vr3(name = "NUMBER") val NUMBER: String?,
	@vr3(name = "POWER") val POWER: Int?,
	@vr3(name = "PTS") val PTS: String?,
	@vr3(name = "STS") val STS: String?,
	@vr3(name = "VIN") val VIN: String?,
	@vr3(name = "VOLUME") val VOLUME: Int?,
	@vr3(name = "YEAR") val YEAR: Int?
) : Parcelable
