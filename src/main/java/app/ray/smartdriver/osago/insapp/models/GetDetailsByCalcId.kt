/*
 * Holds a single required calculation id, sent as "calc_id", and parcels it as one string.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetDetailsByCalcId(
    @Json(name = "calc_id")
    private val calcId: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.calcId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetDetailsByCalcId> = GetDetailsByCalcIdCreator()
    }

    class GetDetailsByCalcIdCreator : Parcelable.Creator<GetDetailsByCalcId> {
        /**
         * The !! makes reading throw if a null string was written, since calcId is non-null. Write
         * and read each handle exactly one string.
         */
        override fun createFromParcel(parcel: Parcel) =
            GetDetailsByCalcId(
                parcel.readString()!!
            )

        override fun newArray(size: Int) = arrayOfNulls<GetDetailsByCalcId>(size)
    }

}
