/*
 * Response to a base64 policy PDF request: an optional payload, a log request id and a success
 * flag. Parcelling writes them in that order, and the constructor reads them back positionally, so
 * the two must stay aligned.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetPolicyPdfResponseBase64(
        @Json(name = "data")
        val data: GetPolicyPdfResponseBase64Data?,
        @Json(name = "log_request_id")
        val logRequestId: String?,
        @Json(name = "success")
        val success: Boolean?
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag
    constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else GetPolicyPdfResponseBase64Data.CREATOR.createFromParcel(source),
            source.readString(),
            if (source.readInt() != 0) source.readInt() != 0 else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (data == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The payload writes itself into this same parcel right after the flag, which is where
            // the constructor expects it.
            data.writeToParcel(this, flags)
        }
        // No flag is needed here because writeString and readString carry null themselves.
        writeString(logRequestId)
        if (success == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The Boolean follows its presence flag as 1 or 0, so null, false and true become 0,
            // then 1 0, then 1 1. The constructor reverses this by reading two ints.
            writeInt(if (success) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPolicyPdfResponseBase64> = object : Parcelable.Creator<GetPolicyPdfResponseBase64> {
            override fun createFromParcel(source: Parcel): GetPolicyPdfResponseBase64 = GetPolicyPdfResponseBase64(source)
            override fun newArray(size: Int): Array<GetPolicyPdfResponseBase64?> = arrayOfNulls(size)
        }
    }
}
