/*
 * Holds a driving licence's issue date, number, series and optional document type, mapped from
 * JSON by Moshi and carried as a Parcelable. The Parcel constructor reads the fields in the order
 * writeToParcel writes them: three strings, then a 0/1 flag followed, when 1, by the DocType
 * constant name.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class License(
    @Json(name = "issue_date")
    private val issueDate: String,
    @Json(name = "number")
    private val number: String,
    @Json(name = "series")
    private val series: String,
    @Json(name = "doc_type")
    private val docType: DocType?
) : Parcelable {
    enum class DocType(val value: String) {
        @Json(name = "driver_license_russian")
        Russian("driver_license_russian"),

        @Json(name = "driver_license_foreign")
        Foreign("driver_license_foreign")
    }

    /**
     * The strings are read with !!, so a null in any of the first three slots throws. An
     * unrecognised type name makes DocType.valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else DocType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(issueDate)
        parcel.writeString(number)
        parcel.writeString(series)
        if (docType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(docType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<License> {
        override fun createFromParcel(parcel: Parcel): License {
            return License(parcel)
        }

        override fun newArray(size: Int): Array<License?> {
            return arrayOfNulls(size)
        }
    }
}
