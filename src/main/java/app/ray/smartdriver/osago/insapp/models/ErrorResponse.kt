/*
 * Models an error reply body with optional data, a log request id and a success flag. In the
 * Parcel, data and success each get a 0/1 presence flag, and the id is a nullable string between
 * them.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ErrorResponse(
    @Suppress("PropertyName")
    @Json(name = "data")
    val data: ErrorResponseData?,

    @Suppress("PropertyName")
    @Json(name = "log_request_id")
    val logRequestId: String?,

    @Suppress("PropertyName")
    @Json(name = "success")
    val success: Boolean?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (data == null) writeInt(0) else {
                writeInt(1)
                data.writeToParcel(this, flags)
            }
            writeString(logRequestId)
            if (success == null) writeInt(0) else {
                writeInt(1)
                // Booleans go in as ints: success false writes 1 then 0, and reading gives 0 != 0,
                // which is false. A null success writes only 0.
                writeInt(if (success) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorResponse> {
            // Consumes data's flag and fields first, then the id, then the success flag, mirroring
            // writeToParcel. A mismatch in ErrorResponseData's own layout would shift every later
            // read.
            override fun createFromParcel(parcel: Parcel) = ErrorResponse(
                if (parcel.readInt() == 0) null else ErrorResponseData.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<ErrorResponse>(size)
        }
    }
}
