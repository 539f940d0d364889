/*
 * Holds one error entry from the API, with an optional code, message, list of field codes and
 * Regexp. Strings and the list go into the Parcel directly, while regex gets a presence flag
 * before its own fields.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Error(
    @Suppress("PropertyName")
    @Json(name = "code")
    val code: String?,

    @Suppress("PropertyName")
    @Json(name = "message")
    val message: String?,

    @Suppress("PropertyName")
    @Json(name = "field_code")
    val fieldCode: List<String>?,

    @Suppress("PropertyName")
    @Json(name = "regex")
    val regex: Regexp?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(code)
            writeString(message)
            // writeStringList encodes a null list as length -1, which createStringArrayList reads
            // back as null, so no extra flag is needed here.
            writeStringList(fieldCode)
            if (regex == null) writeInt(0) else {
                writeInt(1)
                regex.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Error> {
            // Read order is code, message, field codes, then the regex flag; Regexp.CREATOR runs
            // only when that flag is nonzero.
            override fun createFromParcel(parcel: Parcel) = Error(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else Regexp.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Error>(size)
        }
    }
}
