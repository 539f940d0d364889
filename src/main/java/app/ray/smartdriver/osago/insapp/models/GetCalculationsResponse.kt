/*
 * Wraps a response envelope of an optional payload, a log request id and a success flag, and
 * parcels it in a fixed order: payload, then string, then Boolean. The payload's own writeToParcel
 * and GetCalculationsResponseData.CREATOR handle the nested fields, so their layout is part of
 * this one.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetCalculationsResponse(
    @Json(name = "data") private val data: GetCalculationsResponseData?,
    @Json(name = "log_request_id") private val logRequestId: String?,
    @Json(name = "success") private val success: Boolean?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested payload is written inline after its 1 flag rather than as a separate
        // Parcelable, so the reader must call the nested creator directly at that position.
        if (data == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            this.data.writeToParcel(parcel, flags)
        }
        parcel.writeString(this.logRequestId)
        if (success == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The Boolean is stored as two Ints: absent is 0, true is 1 then 1, and false is 1
            // then 0.
            parcel.writeInt(if (this.success) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCalculationsResponse> = GetCalculationsResponseCreator()
    }

    class GetCalculationsResponseCreator : Parcelable.Creator<GetCalculationsResponse> {
        override fun createFromParcel(parcel: Parcel) =
            GetCalculationsResponse(
                if (parcel.readInt() != 0) {
                    GetCalculationsResponseData.CREATOR.createFromParcel(parcel)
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

        override fun newArray(size: Int) = arrayOfNulls<GetCalculationsResponse>(size)
    }

}
