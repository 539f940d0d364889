/*
 * Policy options from JSON, a start date and an unlimited-drivers switch, are copied through a
 * Parcel. The string is written before the boolean, and the creator reads them in that order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Policy(

    @Json(name = "date_from")
    private val dateFrom: String,

    @Json(name = "is_drivers_unlimited")
    private val isDriversUnlimited: Boolean

) : Parcelable {

    class PolicyCreator : Parcelable.Creator<Policy> {

        override fun createFromParcel(parcel: Parcel): Policy {
            return Policy(
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Policy?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Policy> = PolicyCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateFrom)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0.
        parcel.writeInt(if (isDriversUnlimited) 1 else 0)
    }
}
