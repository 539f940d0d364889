/*
 * Describes one insurer as optional JSON fields: a numeric id, three logo strings, a name, offices
 * and a rating. It is parcelled both on its own and as an element of GetInsurersResponseData's
 * list, which calls writeToParcel and the creator directly. The read and write orders must
 * therefore stay identical.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class InsureCompany(
        @Json(name = "id")
        val id: Int?,
        @Json(name = "logo")
        val logo: String?,
        @Json(name = "logo_x2")
        val logoX2: String?,
        @Json(name = "logo_x3")
        val logoX3: String?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "offices")
        val offices: String?,
        @Json(name = "rating")
        val rating: String?
) : Parcelable {
    /**
     * Reads in writeToParcel's order: the id flag and value first, then six strings from logo
     * through rating.
     */
    constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null id is written as 0; otherwise 1 followed by the value
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // An id of 0 is written as 1 then 0, which keeps it distinct from null, written as a
            // single 0.
            writeInt(id)
        }
        // The strings need no flag because writeString already records null.
        writeString(logo)
        writeString(logoX2)
        writeString(logoX3)
        writeString(name)
        writeString(offices)
        writeString(rating)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsureCompany> = object : Parcelable.Creator<InsureCompany> {
            override fun createFromParcel(source: Parcel): InsureCompany = InsureCompany(source)
            override fun newArray(size: Int): Array<InsureCompany?> = arrayOfNulls(size)
        }
    }
}
