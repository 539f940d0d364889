/*
 * Holds the insurers breakdown and an overall status of a recalculation, and copies both through a
 * Parcel, each behind a 0/1 presence flag, with the insurers block first.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReCalcResponseData(
        @Json(name = "insurers") val insurers: ReCalcInsurers?,
        @Json(name = "status") val status: Status?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (insurers == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            insurers.writeToParcel(dest, flags)
        }
        if (status == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // Stores the constant's name, such as "InProgress", rather than its JSON value
            // "in_progress", because the reader rebuilds it with valueOf, which matches names
            // only.
            dest.writeString(status.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<ReCalcResponseData> {
        override fun newArray(size: Int): Array<ReCalcResponseData?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ReCalcResponseData {
            return ReCalcResponseData(
                    if (parcel.readInt() == 0) null
                    else ReCalcInsurers.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null
                    else Status.valueOf(parcel.readString()!!)
            )
        }
    }

    enum class Status(val value: String) {
        @Json(name = "in_progress")
        InProgress("in_progress"),
        @Json(name = "complete")
        Complete("complete")
    }
}
