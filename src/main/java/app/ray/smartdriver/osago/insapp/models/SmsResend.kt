/*
 * Carries a calculation id and an insurer number under the JSON keys set in @Json, and flattens
 * them into a Parcel so they can pass between Android components.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SmsResend(
    @param:Json(name = "calc_id")
    private val calcId: String,
    @param:Json(name = "insurer")
    private val insurer: Int
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(calcId)
            writeInt(insurer)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SmsResend> {
        /**
         * Reads the string first and the int second, in the order writeToParcel wrote them. A null
         * string in the parcel throws here because of !!.
         */
        override fun createFromParcel(parcel: Parcel): SmsResend =
            SmsResend(parcel.readString()!!, parcel.readInt())

        override fun newArray(size: Int): Array<SmsResend?> = arrayOfNulls(size)
    }

}
