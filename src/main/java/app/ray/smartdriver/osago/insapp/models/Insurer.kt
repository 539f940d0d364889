/*
 * Holds a person's birthdate, names, nested Passport and optional gender, mapped from JSON by
 * Moshi and passed between Android components as a Parcelable. writeToParcel emits the fields in a
 * fixed sequence, and the Parcel constructor reads them back in that same sequence, so any field
 * change must touch both.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Insurer(
    @Json(name = "birthdate")
    private val birthdate: String,
    @Json(name = "firstname")
    private val firstname: String,
    @Json(name = "lastname")
    private val lastname: String,
    @Json(name = "passport")
    private val passport: Passport,
    @Json(name = "gender")
    private val gender: Gender?,
    @Json(name = "middlename")
    private val middlename: String?
) : Parcelable {

    enum class Gender(val value: String) {
        @Json(name = "male")
        Male("male"),

        @Json(name = "female")
        Female("female")
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        Passport.CREATOR.createFromParcel(parcel),
        // Gender is written as a presence flag followed by the enum name
        if (parcel.readInt() == 0) null else Gender.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(birthdate)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
        passport.writeToParcel(parcel, flags)
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the constant name, for example Male rather than its value male, because the
            // reader restores it with Gender.valueOf, which matches constant names only.
            parcel.writeString(gender.name)
        }
        // writeString accepts null and the reader uses readString without !!, so an absent middle
        // name comes back as null.
        parcel.writeString(middlename)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Insurer> {
        override fun createFromParcel(parcel: Parcel): Insurer {
            return Insurer(parcel)
        }

        override fun newArray(size: Int): Array<Insurer?> {
            return arrayOfNulls(size)
        }
    }
}
