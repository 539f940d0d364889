/*
 * Carries a suggested city with its region and the codes returned for each, all as optional
 * strings keyed by their @Json names, and copies them through a Parcel. writeToParcel writes the
 * six values in declaration order, and Creator reads them back by position in that same order.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SuggestCity(
    @Json(name = "city") val city: String? = null,
    @Json(name = "city_kladr") val cityKladr: String? = null,
    @Json(name = "city_okato") val cityOkato: String? = null,
    @Json(name = "region") val region: String? = null,
    @Json(name = "region_kladr") val regionKladr: String? = null,
    @Json(name = "region_auto_code") val regionAutoCode: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(cityKladr)
        parcel.writeString(cityOkato)
        parcel.writeString(region)
        parcel.writeString(regionKladr)
        parcel.writeString(regionAutoCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SuggestCity> {
        override fun createFromParcel(parcel: Parcel): SuggestCity {
            // Arguments are positional, so reordering the fields or the writes would shift values
            // into the wrong properties. Nulls survive because readString returns whatever
            // writeString stored.
            return SuggestCity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SuggestCity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestCity> = Creator()
    }
}
