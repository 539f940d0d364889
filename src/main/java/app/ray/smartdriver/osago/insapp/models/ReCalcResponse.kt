/*
 * Wraps a recalculation reply (its optional data block, request log id and success flag) and
 * copies it through a Parcel, writing and reading the three fields in the same order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReCalcResponse(
        @Json(name = "data") val data: ReCalcResponseData?,
        @Json(name = "log_request_id") val logRequestId: String?,
        @Json(name = "success") val success: Boolean?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
        // writeString accepts null and readString returns it, so logRequestId needs no presence
        // flag.
        dest.writeString(logRequestId)
        // success has three states, so it takes a presence flag and then 1 or 0: null gives [0],
        // true gives [1, 1] and false gives [1, 0].
        if (success == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (success) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ReCalcResponse> {
        override fun newArray(size: Int): Array<ReCalcResponse?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ReCalcResponse {
            return ReCalcResponse(
                    if (parcel.readInt() == 0) null
                    else ReCalcResponseData.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null
                    else parcel.readInt() != 0)
        }
    }
}
