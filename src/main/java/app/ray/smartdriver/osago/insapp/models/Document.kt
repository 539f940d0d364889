/*
 * Describes a vehicle document by issue date, number, series and a Type that Moshi maps from "sts"
 * or "pts". It flattens the document to four strings in a Parcel.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Document(
    @Suppress("PropertyName")
    @Json(name = "issue_date")
    val issueDate: String,

    @Suppress("PropertyName")
    @Json(name = "number")
    val number: String,

    @Suppress("PropertyName")
    @Json(name = "series")
    val series: String,

    @Suppress("PropertyName")
    @Json(name = "type")
    val type: Type
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(issueDate)
            writeString(number)
            writeString(series)
            // The enum constant name (Sts or Pts) is written, not its value, because
            // createFromParcel rebuilds it with Type.valueOf, which matches names only.
            writeString(type.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Type(val value: String) {
        @Json(name = "sts")
        Sts(value = "sts"),

        @Json(name = "pts")
        Pts(value = "pts"),
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Document> {
            override fun createFromParcel(parcel: Parcel) = Document(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                Type.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<Document>(size)
        }
    }
}
