/*
 * Models the JSON reply to a pre-calculation request, using the Moshi field names, and lets it
 * move between Android components as a Parcelable. writeToParcel and the CREATOR handle the same
 * fields in the same order. Before each nullable object or Boolean they write an int marker, 0 for
 * null and 1 for present, so the reader knows whether a value follows.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PreCalcResponse(
    @Json(name = "data")
    val `data`: PreCalcResponseData?,
    @Json(name = "log_request_id")
    val logRequestId: String?,
    @Json(name = "success")
    val success: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Marker 0 means nothing more is written for data, so the reader goes straight on to the
        // string.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(logRequestId)
        if (success == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present Boolean takes two ints, so true is written as 1 then 1.
            parcel.writeInt(if (success == true) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads must follow writeToParcel exactly: marker, optional nested data, string, marker,
     * optional flag.
     */
    companion object CREATOR : Parcelable.Creator<PreCalcResponse> {
        override fun createFromParcel(parcel: Parcel): PreCalcResponse = PreCalcResponse(
            if (parcel.readInt() == 0) null else PreCalcResponseData.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<PreCalcResponse?> = arrayOfNulls(size)
    }
}
