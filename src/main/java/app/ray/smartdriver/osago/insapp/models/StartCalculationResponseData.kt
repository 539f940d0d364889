/*
 * Holds an optional calculation id and parcels it as a single string. It is written inline,
 * without a flag, by the enclosing response.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class StartCalculationResponseData(@param:Json(name = "calc_id") val calcId: String?) :
    Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString carries null by itself, so no presence flag comes before the id.
        out.writeString(calcId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StartCalculationResponseData> {
        override fun createFromParcel(parcel: Parcel): StartCalculationResponseData =
            StartCalculationResponseData(parcel.readString())

        override fun newArray(size: Int): Array<StartCalculationResponseData?> = arrayOfNulls(size)
    }

}
