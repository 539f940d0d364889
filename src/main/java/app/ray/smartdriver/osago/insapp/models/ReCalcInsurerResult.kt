/*
 * Holds one insurer's recalculation result, with an optional bonus, insurer id, payment link and
 * price, and parcels it. Every number is preceded by a 0/1 presence int so that null survives the
 * round trip. The link is a plain nullable string. createFromParcel reads the fields in exactly
 * the order writeToParcel wrote them.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReCalcInsurerResult(
    @Json(name = "bonus")
    val bonus: Float?,
    @Json(name = "insurer")
    val insurer: Int?,
    @Json(name = "pay_url")
    val payUrl: String?,
    @Json(name = "price")
    val price: Float?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bonus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, a bonus of 150.5 writes int 1 then float 150.5, while a null bonus
            // writes only 0.
            parcel.writeFloat(bonus)
        }
        if (insurer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(insurer)
        }
        // No marker is needed here, since writeString accepts null and readString returns it.
        parcel.writeString(payUrl)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(price)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReCalcInsurerResult> {
        /**
         * Each presence int is read first, and the float or int read runs only when that marker is
         * non-zero.
         */
        override fun createFromParcel(parcel: Parcel): ReCalcInsurerResult = ReCalcInsurerResult(
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readFloat()
        )

        override fun newArray(size: Int): Array<ReCalcInsurerResult?> = arrayOfNulls(size)
    }
}
