/*
 * Wraps the insurers response envelope and parcels its payload, log request id and success flag in
 * a fixed order. Unlike the other fields, data is public, so callers read the
 * GetInsurersResponseData payload directly. The payload writes its own fields inline, and
 * GetInsurersResponseData.CREATOR reads them back at the same position.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetInsurersResponse(
    @Json(name = "data") val data: GetInsurersResponseData?,
    @Json(name = "log_request_id") private val logRequestId: String?,
    @Json(name = "success") private val success: Boolean?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            this.data.writeToParcel(parcel, flags)
        }
        parcel.writeString(this.logRequestId)
        // success is written last, after the string, and read last, so moving any field means
        // changing the order on both the write and read sides together.
        if (success == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.success) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetInsurersResponse> = GetInsurersResponseCreator()
    }

    class GetInsurersResponseCreator : Parcelable.Creator<GetInsurersResponse> {
        override fun createFromParcel(parcel: Parcel) =
            GetInsurersResponse(
                if (parcel.readInt() != 0) {
                    GetInsurersResponseData.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<GetInsurersResponse>(size)
    }

}
