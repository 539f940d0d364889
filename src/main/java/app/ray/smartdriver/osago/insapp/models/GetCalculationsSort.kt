/*
 * Describes an optional sort field and sort direction. Moshi serializes them through the enums'
 * @Json names, and the Parcel stores them by enum constant name.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetCalculationsSort(
    @Json(name = "field") private val field: Field?,
    @Json(name = "order") private val order: Order?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (field == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The constant name, for example CreatedAt, is written rather than the value string
            // "created_at", because the reader resolves it with valueOf, which matches names only.
            parcel.writeString(this.field.name)
        }
        if (order == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(this.order.name)
        }
    }

    enum class Field(val value: String) {
        @Json(name = "created_at")
        CreatedAt("created_at");
    }

    enum class Order(val value: String) {
        @Json(name = "asc")
        Asc("asc"),

        @Json(name = "desc")
        Desc("desc");
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCalculationsSort> = GetCalculationsSortCreator()
    }

    class GetCalculationsSortCreator : Parcelable.Creator<GetCalculationsSort> {
        override fun createFromParcel(parcel: Parcel) =
            GetCalculationsSort(
                if (parcel.readInt() != 0) {
                    // The !! and valueOf throw if the flag is 1 but the string is missing or is
                    // not a known constant name.
                    Field.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    Order.valueOf(parcel.readString()!!)
                } else {
                    null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<GetCalculationsSort>(size)
    }

}
