/*
 * Models a reply with an optional log request id and an optional success flag. Both are parcelled
 * so that a null success stays distinct from false.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SmsValidateCodeResponse(
    @param:Json(name = "log_request_id")
    private val logRequestId: String?,
    @param:Json(name = "success")
    private val success: Boolean?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(logRequestId)
            // Presence flag, then the value
            if (success == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (success) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SmsValidateCodeResponse> {
        /**
         * The first readInt is the presence flag, and the second int is read only when that flag
         * is non-zero. A null success therefore consumes one int, not two.
         */
        override fun createFromParcel(parcel: Parcel): SmsValidateCodeResponse =
            SmsValidateCodeResponse(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<SmsValidateCodeResponse?> = arrayOfNulls(size)
    }

}
