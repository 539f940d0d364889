/*
 * Carries an optional list of CalculationObject items and an optional count, and parcels them by
 * hand. The list is written as a flag, then a size, then each item's own fields with no separator.
 * The creator rebuilds it with List(size) using the parcelize-generated creator for
 * CalculationObject, so each item's write and read must consume the same bytes.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json

data class GetCalculationsResponseData(
    @Json(name = "calculations") private val calculations: List<CalculationObject>?,
    @Json(name = "count") private val count: Int?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (calculations == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The size comes before the items so the reader knows how many to read. An empty list
            // writes 1, 0 and comes back as an empty list, not null.
            parcel.writeInt(this.calculations.size)
            this.calculations.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (count == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(this.count)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCalculationsResponseData> = GetCalculationsResponseDataCreator()
    }

    class GetCalculationsResponseDataCreator : Parcelable.Creator<GetCalculationsResponseData> {
        override fun createFromParcel(parcel: Parcel) =
            GetCalculationsResponseData(
                if (parcel.readInt() != 0) {
                    List(parcel.readInt()) {
                        parcelableCreator<CalculationObject>().createFromParcel(parcel)
                    }
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<GetCalculationsResponseData>(size)
    }

}
