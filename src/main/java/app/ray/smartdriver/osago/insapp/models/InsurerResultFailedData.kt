/*
 * Holds an optional list of Error entries and an optional insurer number from a failed result.
 * Each nullable field is prefixed with an int flag, 0 for null and 1 for present, and the
 * constructor reads the two fields in the order writeToParcel writes them.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class InsurerResultFailedData(
    @Json(name = "errors")
    val errors: List<Error>?,
    @Json(name = "insurer")
    private val insurer: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // The size read here is the count written before the entries. For example, two errors
            // are written as 1, 2 and then both entries. An empty list is written as 1, 0 and
            // reads back empty, unlike null, which writes only 0.
            val size = parcel.readInt()
            val list = ArrayList<Error>(size)
            repeat(size) {
                list.add(Error.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() != 0)
            parcel.readInt()
        else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (errors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(errors.size)
            for (error in errors) {
                error.writeToParcel(parcel, flags)
            }
        }
        if (insurer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(insurer)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsurerResultFailedData> {
        override fun createFromParcel(parcel: Parcel): InsurerResultFailedData {
            return InsurerResultFailedData(parcel)
        }

        override fun newArray(size: Int): Array<InsurerResultFailedData?> {
            return arrayOfNulls(size)
        }
    }
}
