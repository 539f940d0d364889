/*
 * One insurer's pre-calculation outcome, an insurer number and a price, both nullable, is copied
 * through a Parcel. PreCalcInsurers writes and reads these as list elements. Each value carries a
 * 0/1 presence flag, written and read in the same order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PreCalcInsurerResult(

    @Json(name = "insurer")
    val insurer: Int?,

    @Json(name = "price")
    val price: Float?

) : Parcelable {

    class PreCalcInsurerResultCreator : Parcelable.Creator<PreCalcInsurerResult> {

        /**
         * Each flag is read before its value. For example, insurer 7 with a null price arrives as
         * 1, 7, 0, giving insurer 7 and price null without reading a float.
         */
        override fun createFromParcel(parcel: Parcel): PreCalcInsurerResult {
            return PreCalcInsurerResult(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<PreCalcInsurerResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PreCalcInsurerResult> = PreCalcInsurerResultCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag lets null and 0 stay distinct across the Parcel.
        if (insurer != null) { parcel.writeInt(1); parcel.writeInt(insurer) } else parcel.writeInt(0)
        if (price != null) { parcel.writeInt(1); parcel.writeFloat(price) } else parcel.writeInt(0)
    }
}
