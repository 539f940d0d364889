/*
 * Pairs a registration number with an info type string under the JSON keys in @Json, and parcels
 * the two strings in that order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class VehicleRequest(
    @param:Json(name = "registration_number")
    private val registrationNumber: String,
    @param:Json(name = "info_type")
    private val infoType: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(registrationNumber)
        out.writeString(infoType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VehicleRequest> {
        override fun createFromParcel(parcel: Parcel): VehicleRequest =
            VehicleRequest(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<VehicleRequest?> = arrayOfNulls(size)
    }
}
