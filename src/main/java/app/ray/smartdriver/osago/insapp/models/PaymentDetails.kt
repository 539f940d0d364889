/*
 * Payment figures from JSON are stored as three nullable values and copied through a Parcel. Each
 * value is written after a flag, and PaymentDetailsCreator reads it back in the same order,
 * keeping null distinct from zero.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentDetails(

    @Json(name = "bonus")
    private val bonus: Float?,

    @Json(name = "insurer")
    private val insurer: Int?,

    @Json(name = "price")
    private val price: Float?

) : Parcelable {

    class PaymentDetailsCreator : Parcelable.Creator<PaymentDetails> {

        /**
         * Each flag is read before its value. A 0 yields null and reads nothing more. For example,
         * bonus null, insurer 5 and price 1.5 are written as 0, 1, 5, 1, 1.5 and come back
         * unchanged. The flag types and the order of the three fields must match writeToParcel
         * exactly.
         */
        override fun createFromParcel(parcel: Parcel): PaymentDetails {
            return PaymentDetails(
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<PaymentDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetails> = PaymentDetailsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a 0/1 presence flag
        if (bonus != null) { parcel.writeInt(1); parcel.writeFloat(bonus) } else parcel.writeInt(0)
        if (insurer != null) { parcel.writeInt(1); parcel.writeInt(insurer) } else parcel.writeInt(0)
        if (price != null) { parcel.writeInt(1); parcel.writeFloat(price) } else parcel.writeInt(0)
    }
}
