/*
 * Wraps a single address string, taken from the "raw" JSON key, and passes it through a Parcel as
 * one string.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DocumentAddress(
    @Suppress("PropertyName")
    @Json(name = "raw")
    val raw: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(raw)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentAddress> {
            // The !! turns a null string in the Parcel into an exception, matching the non-null
            // raw property.
            override fun createFromParcel(parcel: Parcel) = DocumentAddress(
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<DocumentAddress>(size)
        }
    }
}
