/*
 * Describes the vehicle sent for a recalculation and copies it through a Parcel. Every field
 * except registrationNumber is non-null, so fields are written back to back with no presence
 * flags. The four nested objects write themselves inline, and createFromParcel reads everything
 * back in exactly the writer's order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReCalcTransport(
        @Json(name = "brand") val brand: String,
        @Json(name = "diagnostic_card") val diagnosticCard: DiagnosticCard,
        @Json(name = "document") val document: Document,
        @Json(name = "identifier") val identifier: Identifier,
        @Json(name = "is_personal_use") val isPersonalUse: Boolean,
        @Json(name = "is_without_trailer") val isWithoutTrailer: Boolean,
        @Json(name = "model") val model: String,
        @Json(name = "power") val power: Int,
        @Json(name = "registration_city") val registrationCity: RegistrationCity,
        @Json(name = "year") val year: Int,
        @Json(name = "registration_number") val registrationNumber:String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(brand)
        diagnosticCard.writeToParcel(dest, flags)
        document.writeToParcel(dest, flags)
        identifier.writeToParcel(dest, flags)
        // Booleans go as ints, 1 for true and 0 for false; the reader treats any nonzero int as
        // true.
        dest.writeInt(if(isPersonalUse) 1 else 0)
        dest.writeInt(if(isWithoutTrailer) 1 else 0)
        dest.writeString(model)
        dest.writeInt(power)
        registrationCity.writeToParcel(dest, flags)
        dest.writeInt(year)
        // registrationNumber comes last and may be null; writeString and readString carry null
        // without a flag.
        dest.writeString(registrationNumber)
    }

    companion object CREATOR : Parcelable.Creator<ReCalcTransport> {
        override fun newArray(size: Int): Array<ReCalcTransport?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ReCalcTransport {
            return ReCalcTransport(
                    parcel.readString()!!,
                    DiagnosticCard.CREATOR.createFromParcel(parcel),
                    Document.CREATOR.createFromParcel(parcel),
                    Identifier.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt(),
                    RegistrationCity.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()
            )
        }

    }
}
