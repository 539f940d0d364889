/*
 * Describes a driver by birth date, names, license, optional gender and optional middle name as
 * Moshi reads them, and moves them through a Parcel. License writes its own fields inside this
 * layout. The reader must therefore take the three strings, the license fields, the gender flag
 * and the middle name in exactly that order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Driver(
    @Suppress("PropertyName")
    @Json(name = "birthdate")
    val birthdate: String,

    @Suppress("PropertyName")
    @Json(name = "firstname")
    val firstname: String,

    @Suppress("PropertyName")
    @Json(name = "lastname")
    val lastname: String,

    @Suppress("PropertyName")
    @Json(name = "license")
    val license: License,

    @Suppress("PropertyName")
    @Json(name = "gender")
    val gender: Gender?,

    @Suppress("PropertyName")
    @Json(name = "middlename")
    val middlename: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(birthdate)
            writeString(firstname)
            writeString(lastname)
            license.writeToParcel(this, flags)
            // Gender is nullable, so a 0 flag marks it absent. When present, flag 1 is followed by
            // the constant name; for example, Female writes 1 then "Female".
            if (gender == null) writeInt(0) else {
                writeInt(1)
                writeString(gender.name)
            }
            // middlename needs no flag: writeString accepts null and readString returns it as
            // null.
            writeString(middlename)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Gender(val value: String) {
        @Json(name = "male")
        Male(value = "male"),

        @Json(name = "female")
        Female(value = "female")
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Driver> {
            // License.CREATOR must consume exactly what License.writeToParcel wrote, or the gender
            // flag and middle name are read from the wrong place.
            override fun createFromParcel(parcel: Parcel) = Driver(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                License.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Gender.valueOf(parcel.readString()!!),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Driver>(size)
        }
    }
}
