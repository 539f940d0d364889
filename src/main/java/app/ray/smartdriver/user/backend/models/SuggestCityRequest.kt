/*
 * Holds an input string and last latitude and longitude, all kept as optional strings under their
 * @Json keys. It passes them through a Parcel by writing the three values in declaration order.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SuggestCityRequest(
    @Json(name = "input") val input: String? = null,
    @Json(name = "last_latitude") val lastLatitude: String? = null,
    @Json(name = "last_longitude") val lastLongitude: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(input)
        parcel.writeString(lastLatitude)
        parcel.writeString(lastLongitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SuggestCityRequest> {
        override fun createFromParcel(parcel: Parcel): SuggestCityRequest {
            // Reads input, lastLatitude and lastLongitude by position to match the write order.
            // Any of them may come back null.
            return SuggestCityRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SuggestCityRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestCityRequest> = Creator()
    }
}
