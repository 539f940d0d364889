/*
 * Describes the optional search criteria of a calculations query, such as brand, model, VIN,
 * document fields, two from/to ranges and several flags, mapped to snake_case JSON keys by Moshi.
 * It flattens them into a Parcel that GetCalculationsFilterCreator rebuilds by reading the same
 * sequence. The field order must therefore stay identical on both sides.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetCalculationsFilter(
    @Json(name = "brand")
    val brand: String?,
    @Json(name = "created_at")
    val createdAt: GetCalculationsFilterCreatedAt?,
    @Json(name = "date_from")
    val dateFrom: GetCalculationsFilterDateFrom?,
    @Json(name = "dc_number")
    val dcNumber: String?,
    @Json(name = "dc_valid_to")
    val dcValidTo: String?,
    @Json(name = "document_number")
    val documentNumber: String?,
    @Json(name = "document_series")
    val documentSeries: String?,
    @Json(name = "document_type")
    val documentType: DocumentType?,
    @Json(name = "is_drivers_unlimited")
    val isDriversUnlimited: Boolean?,
    @Json(name = "is_paid")
    val isPaid: Boolean?,
    @Json(name = "model")
    val model: String?,
    @Json(name = "power")
    val power: Int?,
    @Json(name = "registration_number")
    val registrationNumber: String?,
    @Json(name = "vin")
    val vin: String?,
    @Json(name = "with_price")
    val withPrice: Boolean?,
    @Json(name = "year")
    val year: Int?
) : Parcelable {

     /**
      * JSON uses "sts" or "pts", but the parcel stores the constant name, so the reader's valueOf
      * depends on these constant names, not on value.
      */
     enum class DocumentType(val value: String) {@Json(name = "sts") Sts("sts"),@Json(name = "pts") Pts("pts"),}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Strings are written directly because a Parcel stores a null string itself; every
            // other nullable field gets an int flag first, 0 for null and 1 for present.
            parcel.writeString(brand)
            if (createdAt == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                createdAt.writeToParcel(parcel, flags)
            }
            if (dateFrom == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                dateFrom.writeToParcel(parcel, flags)
            }
            parcel.writeString(dcNumber)
            parcel.writeString(dcValidTo)
            parcel.writeString(documentNumber)
            parcel.writeString(documentSeries)
            if (documentType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // This writes the constant name, for example Sts, not the JSON value "sts".
                parcel.writeString(documentType.name)
            }
            if (isDriversUnlimited == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // A Boolean becomes 1 or 0 after the presence flag, so true is written as 1, 1,
                // false as 1, 0, and null as a single 0.
                parcel.writeInt(if(isDriversUnlimited) { 1 } else { 0 }
                )
            }
            if (isPaid == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if(isPaid) { 1 } else { 0 }
                )
            }
            parcel.writeString(model)
            if (power == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // power and year are written raw after the flag, since a plain Parcel int cannot
                // carry null.
                parcel.writeInt(power)
            }
            parcel.writeString(registrationNumber)
            parcel.writeString(vin)
            if (withPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if(withPrice) { 1 } else { 0 }
                )
            }
            if (year == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(year)
            }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCalculationsFilter> = GetCalculationsFilterCreator()
    }
}
