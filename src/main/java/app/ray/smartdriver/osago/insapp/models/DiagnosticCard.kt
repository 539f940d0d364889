/*
 * Carries a diagnostic card's number and its "valid_to" value, kept as a plain string with no date
 * parsing, and passes both through a Parcel as two strings.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DiagnosticCard(
    @Suppress("PropertyName")
    @Json(name = "number")
    val number: String,

    @Suppress("PropertyName")
    @Json(name = "valid_to")
    val validTo: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(validTo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DiagnosticCard> {
            // Must read number before validTo, the order writeToParcel uses; a null string read
            // here throws through !!.
            override fun createFromParcel(parcel: Parcel) = DiagnosticCard(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<DiagnosticCard>(size)
        }
    }
}
