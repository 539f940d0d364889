/*
 * Wraps the details response: an optional GetDetailsByCalcIdResponseData payload, an optional log
 * request id and an optional success flag. It parcels them in that order, embedding the payload's
 * own fields, and GetDetailsByCalcIdResponseCreator reads them back in the same order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetDetailsByCalcIdResponse(
    @Json(name = "data") private val data: GetDetailsByCalcIdResponseData?,
    @Json(name = "log_request_id") private val logRequestId: String?,
    @Json(name = "success") private val success: Boolean?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            this.data.writeToParcel(parcel, flags)
        }
        // The string has no presence flag of its own; Parcel's null handling in writeString and
        // readString keeps a null logRequestId null.
        parcel.writeString(this.logRequestId)
        if (success == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.success) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetDetailsByCalcIdResponse> = GetDetailsByCalcIdResponseCreator()
    }

    class GetDetailsByCalcIdResponseCreator : Parcelable.Creator<GetDetailsByCalcIdResponse> {
        override fun createFromParcel(parcel: Parcel) =
            GetDetailsByCalcIdResponse(
                if (parcel.readInt() != 0) {
                    GetDetailsByCalcIdResponseData.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // A flag of 1 followed by a nonzero Int yields true, 1 followed by 0 yields
                    // false, and a lone 0 yields null.
                    parcel.readInt() != 0
                } else {
                    null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<GetDetailsByCalcIdResponse>(size)
    }

}
