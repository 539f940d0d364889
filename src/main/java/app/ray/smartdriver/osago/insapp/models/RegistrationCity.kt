/*
 * Wraps a single non-null kladr string, which Moshi parses from JSON and which is copied through a
 * Parcel as one string.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class RegistrationCity(
        @Json(name = "kladr") val kladr: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(kladr)
    }

    companion object CREATOR : Parcelable.Creator<RegistrationCity> {
        override fun newArray(size: Int): Array<RegistrationCity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): RegistrationCity {
            // The !! relies on writeToParcel having written the non-null kladr; a null string here
            // throws.
            return RegistrationCity(parcel.readString()!!)
        }

    }
}
