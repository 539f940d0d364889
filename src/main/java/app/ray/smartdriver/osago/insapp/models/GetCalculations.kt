/*
 * Bundles the optional filter, pagination and sort objects of a calculations query, mapped by
 * Moshi to their JSON keys. It parcels each object by placing a presence flag before it and
 * delegating to that object's own writeToParcel.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetCalculations(
    @Json(name = "filter")
    val filter: GetCalculationsFilter?,
    @Json(name = "pagination")
    val pagination: GetCalculationsPagination?,
    @Json(name = "sort")
    val sort: GetCalculationsSort?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field writes 0 when null, or 1 followed by its own data. GetCalculationsCreator reads
     * in the same filter, pagination, sort order, so reordering either side misaligns every later
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (filter == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                filter.writeToParcel(parcel, flags)
            }
            if (pagination == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                pagination.writeToParcel(parcel, flags)
            }
            if (sort == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                sort.writeToParcel(parcel, flags)
            }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCalculations> = GetCalculationsCreator()
    }
}
