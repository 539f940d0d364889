/*
 * Holds a calculation id, a code and an insurer number under the JSON keys given in @Json, and
 * round-trips all three through a Parcel.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SmsValidateCode(
    @param:Json(name = "calc_id")
    private val calcId: String,
    @param:Json(name = "code")
    private val code: String,
    @param:Json(name = "insurer")
    private val insurer: Int
) : Parcelable {
    /**
     * Writes two strings and then an int, so createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(calcId)
            writeString(code)
            writeInt(insurer)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SmsValidateCode> {
        /**
         * If either string comes back as null, the !! throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): SmsValidateCode =
            SmsValidateCode(parcel.readString()!!, parcel.readString()!!, parcel.readInt())

        override fun newArray(size: Int): Array<SmsValidateCode?> = arrayOfNulls(size)
    }

}
