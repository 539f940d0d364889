/*
 * Passport data read from JSON under the annotated keys is carried between Android components
 * through a Parcel. writeToParcel writes the nested address block first and then five strings, and
 * PassportCreator reads them back in that same order. The two sides must stay in step, because a
 * Parcel has no field names, only a sequence of values.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Passport(

    @Json(name = "address")
    private val address: DocumentAddress,

    @Json(name = "code")
    private val code: String,

    @Json(name = "issue_date")
    private val issueDate: String,

    @Json(name = "issued_by")
    private val issuedBy: String,

    @Json(name = "number")
    private val number: String,

    @Json(name = "series")
    private val series: String

) : Parcelable {

    class PassportCreator : Parcelable.Creator<Passport> {

        /**
         * The address is read first so that its bytes are consumed before the strings. The strings
         * then fill code, issueDate, issuedBy, number and series in that order. Swapping two reads
         * would silently swap fields, since all five are strings. The !! throws if a null string
         * sits where one is expected.
         */
        override fun createFromParcel(parcel: Parcel): Passport {
            return Passport(
                DocumentAddress.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Passport?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Passport> = PassportCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order needs the same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        address.writeToParcel(parcel, flags)
        parcel.writeString(code)
        parcel.writeString(issueDate)
        parcel.writeString(issuedBy)
        parcel.writeString(number)
        parcel.writeString(series)
    }
}
