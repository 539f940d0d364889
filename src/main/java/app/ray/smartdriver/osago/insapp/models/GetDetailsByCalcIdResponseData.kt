/*
 * Holds the optional single CalculationObject returned for one calculation id, and copies it
 * through a Parcel as a presence flag plus the object's inline fields. The nested object is read
 * with the parcelize-generated creator for CalculationObject, so this class depends on that type's
 * field layout staying in step with its writeToParcel.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json

data class GetDetailsByCalcIdResponseData(
    @Json(name = "calculation") private val calculation: CalculationObject?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null calculation writes just 0. Otherwise it writes 1 followed by CalculationObject's
        // own fields, which createFromParcel reads back through CalculationObject's creator from the
        // same position.
        if (calculation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            this.calculation.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetDetailsByCalcIdResponseData> = GetDetailsByCalcIdResponseDataCreator()
    }

    class GetDetailsByCalcIdResponseDataCreator : Parcelable.Creator<GetDetailsByCalcIdResponseData> {
        /**
         * The first Int flag decides whether any CalculationObject bytes follow; skipping that
         * read would misalign every later read from the same Parcel.
         */
        override fun createFromParcel(parcel: Parcel) =
            GetDetailsByCalcIdResponseData(
                if (parcel.readInt() != 0) {
                    parcelableCreator<CalculationObject>().createFromParcel(parcel)
                } else {
                    null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<GetDetailsByCalcIdResponseData>(size)
    }

}
