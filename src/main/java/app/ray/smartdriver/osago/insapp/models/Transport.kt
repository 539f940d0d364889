/*
 * Describes a vehicle through its brand, model, power, year, registration city, identifier, two
 * usage flags and an optional registration number. The Parcel layout is the nine fields in
 * declaration order. The two nested objects are written inline by their own writeToParcel, and the
 * booleans are stored as 1 or 0. createFromParcel reads them back in exactly that order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Transport(
    @param:Json(name = "brand")
    private val brand: String,
    @param:Json(name = "identifier")
    private val identifier: Identifier,
    @param:Json(name = "is_personal_use")
    private val isPersonalUse: Boolean,
    @param:Json(name = "is_without_trailer")
    private val isWithoutTrailer: Boolean,
    @param:Json(name = "model")
    private val model: String,
    @param:Json(name = "power")
    private val power: Int,
    @param:Json(name = "registration_city")
    private val registrationCity: RegistrationCity,
    @param:Json(name = "year")
    private val year: Int,
    @param:Json(name = "registration_number")
    private val registrationNumber: String?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(brand)
        // Identifier and RegistrationCity are written without a presence flag, so their non-null
        // types are relied on. Their creators must consume exactly what their writeToParcel
        // produced here, or the fields after them are misread.
        identifier.writeToParcel(out, flags)
        out.writeInt(if (isPersonalUse) 1 else 0)
        out.writeInt(if (isWithoutTrailer) 1 else 0)
        out.writeString(model)
        out.writeInt(power)
        registrationCity.writeToParcel(out, flags)
        out.writeInt(year)
        // This is the only nullable field, and it goes last. writeString handles null directly, so
        // no flag is needed.
        out.writeString(registrationNumber)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Transport> {
        override fun createFromParcel(parcel: Parcel): Transport =
            Transport(
                parcel.readString()!!,
                Identifier.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                RegistrationCity.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<Transport?> = arrayOfNulls(size)
    }

}
