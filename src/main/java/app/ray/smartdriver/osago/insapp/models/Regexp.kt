/*
 * Pairs an optional pattern string with an optional description and copies both through a Parcel.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Regexp(
        @Json(name = "value") val value: String?,
        @Json(name = "description") val description: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<Regexp> {
        override fun newArray(size: Int): Array<Regexp?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): Regexp {
            // Arguments evaluate left to right, so value is read before description, matching the
            // write order; either one can come back null.
            return Regexp(parcel.readString(), parcel.readString())
        }

    }
}
