/*
 * Holds the data part of a pre-calculation reply, an insurers block and a progress status, and
 * parcels both. Each field is guarded by a 0/1 presence int. The insurers block is written by its
 * own writeToParcel and read back by PreCalcInsurers.CREATOR at the same position, so both sides
 * must keep this order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PreCalcResponseData(
    @Json(name = "insurers")
    val insurers: PreCalcInsurers?,
    @Json(name = "status")
    val status: Status?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (insurers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            insurers.writeToParcel(parcel, flags)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The parcel stores the enum constant name, such as "InProgress", not its JSON value
            // "in_progress".
            parcel.writeString(status.name)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Status(val value: String) {
        @Json(name = "in_progress")
        InProgress("in_progress"),

        @Json(name = "complete")
        Complete("complete")
    }

    companion object CREATOR : Parcelable.Creator<PreCalcResponseData> {
        override fun createFromParcel(parcel: Parcel): PreCalcResponseData =
            PreCalcResponseData(
                if (parcel.readInt() == 0) null else PreCalcInsurers.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Status.valueOf(parcel.readString()!!) else null
            )

        override fun newArray(size: Int): Array<PreCalcResponseData?> = arrayOfNulls(size)
    }
}
