/*
 * Models a reply holding optional nested data, a log request id and a success flag. writeToParcel
 * and createFromParcel walk the fields in the same order. Each nullable field other than the
 * string is preceded by a 0/1 presence int.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class StartCalculationResponse(
    @param:Json(name = "data")
    val data: StartCalculationResponseData?,
    @param:Json(name = "log_request_id")
    private val logRequestId: String?,
    @param:Json(name = "success")
    private val success: Boolean?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested data writes itself inline right after its flag. The nested creator must
            // therefore be called at this same point when reading, or every later field shifts.
            data.writeToParcel(out, flags)
        }
        out.writeString(logRequestId)
        if (success == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (success) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StartCalculationResponse> {
        override fun createFromParcel(parcel: Parcel): StartCalculationResponse =
            StartCalculationResponse(
                if (parcel.readInt() == 0) null else StartCalculationResponseData.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )

        override fun newArray(size: Int): Array<StartCalculationResponse?> = arrayOfNulls(size)
    }

}
