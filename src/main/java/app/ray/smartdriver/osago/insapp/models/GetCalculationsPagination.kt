/*
 * Holds an optional page number and page size, mapped by Moshi from "page" and "page_size", and
 * copies them through an Android Parcel. writeToParcel emits each field as a presence flag
 * followed by the value, and GetCalculationsPaginationCreator reads them back in the same order,
 * so the two methods must change together.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetCalculationsPagination(
    @Json(name = "page") private val page: Int?,
    @Json(name = "page_size") private val pageSize: Int?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Int takes either a lone 0 flag or a 1 flag then the value. For example,
        // page = 0 writes 1, 0, while a null page writes just 0, so zero and null stay distinct
        // after a round trip.
        if (page == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(this.page)
        }
        if (pageSize == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(this.pageSize)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCalculationsPagination> = GetCalculationsPaginationCreator()
    }

    class GetCalculationsPaginationCreator : Parcelable.Creator<GetCalculationsPagination> {
        override fun createFromParcel(parcel: Parcel) =
            GetCalculationsPagination(
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<GetCalculationsPagination>(size)
    }

}
