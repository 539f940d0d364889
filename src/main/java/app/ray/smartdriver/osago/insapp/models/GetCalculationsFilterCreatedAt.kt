/*
 * Holds the from/to strings of the created_at filter and parcels them as two nullable strings,
 * from first, with no presence flags. GetCalculationsFilterCreatedAtCreator reads them back in
 * that order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetCalculationsFilterCreatedAt(
    @Json(name = "from")
    val from: String?,
    @Json(name = "to")
    val to: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(from)
            parcel.writeString(to)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCalculationsFilterCreatedAt> = GetCalculationsFilterCreatedAtCreator()
    }
}
