/*
 * Wraps an optional InsurerResultFailedData under the JSON key data for Moshi and carries it as a
 * Parcelable.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class InsurerResultFailed(
    @Json(name = "data")
    val data: InsurerResultFailedData?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else InsurerResultFailedData.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading int tells the reader whether anything follows: 0 means null and nothing else
        // is written, 1 means the nested object is written inline right after it.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsurerResultFailed> {
        override fun createFromParcel(parcel: Parcel): InsurerResultFailed {
            return InsurerResultFailed(parcel)
        }

        override fun newArray(size: Int): Array<InsurerResultFailed?> {
            return arrayOfNulls(size)
        }
    }
}
