/*
 * Carries a prior policy's number and series plus a nullable Boolean, mapped from JSON and
 * parcelled. The two strings are written as plain nullable strings. The Boolean takes a presence
 * int and then a 1/0 value int, and createFromParcel reads them back in that order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PreviousPolicy(
    @Json(name = "policy_number")
    val policyNumber: String?,
    @Json(name = "policy_series")
    val policySeries: String?,
    @Json(name = "was_insured_in_alpha")
    val wasInsuredInAlpha: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(policyNumber)
        parcel.writeString(policySeries)
        if (wasInsuredInAlpha == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, false is written as the ints 1, 0, and null as a single 0.
            parcel.writeInt(if (wasInsuredInAlpha == true) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviousPolicy> {
        override fun createFromParcel(parcel: Parcel): PreviousPolicy = PreviousPolicy(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<PreviousPolicy?> = arrayOfNulls(size)
    }
}
