/*
 * Holds an owner's birthdate, names, nested Passport, optional gender and optional middle name,
 * with the same fields and parcel layout as Insurer but publicly readable. Moshi maps the JSON
 * keys, and the Parcel constructor must read the fields in the exact sequence writeToParcel writes
 * them.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Owner(
    @Json(name = "birthdate")
    val birthdate: String,
    @Json(name = "firstname")
    val firstname: String,
    @Json(name = "lastname")
    val lastname: String,
    @Json(name = "passport")
    val passport: Passport,
    @Json(name = "gender")
    val gender: Gender?,
    @Json(name = "middlename")
    val middlename: String?
) : Parcelable {

    enum class Gender(val value: String) {
        @Json(name = "male")
        Male("male"),

        @Json(name = "female")
        Female("female")
    }

    /**
     * readString()!! makes a null in any of the first three slots throw. The final middle name is
     * read without !!, so a null there is kept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        Passport.CREATOR.createFromParcel(parcel),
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
            // The name, for example Female, is written rather than its value female, because
            // Gender.valueOf on read accepts constant names only.
            parcel.writeString(gender.name)
        }
        parcel.writeString(middlename)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Owner> {
        override fun createFromParcel(parcel: Parcel): Owner {
            return Owner(parcel)
        }

        override fun newArray(size: Int): Array<Owner?> {
            return arrayOfNulls(size)
        }
    }
}
