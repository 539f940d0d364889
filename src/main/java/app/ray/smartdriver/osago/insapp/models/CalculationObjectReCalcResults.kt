/*
 * Holds the two lists of a recalculation reply, completed and failed insurer results, read by
 * Moshi from the "complete" and "failed" keys, and moves them through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must agree on one layout. For each list in turn, that
 * layout is a presence flag, then a count and the items.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class CalculationObjectReCalcResults(
    @Suppress("PropertyName")
    @Json(name = "complete")
    val complete: List<ReCalcInsurerResult>?,

    @Suppress("PropertyName")
    @Json(name = "failed")
    val failed: List<InsurerResultFailed>?
) : Parcelable {

    /**
     * Layout example: complete with two results and failed null writes 1, 2, result, result, then
     * 0. Each item writes its own fields right after the count, so item sizes are never recorded.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (complete == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(complete.size)
            complete.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (failed == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(failed.size)
            failed.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalculationObjectReCalcResults> {
            // Reads in the same order as writeToParcel. A 0 flag gives null, so an empty list
            // (flag 1, count 0) comes back as an empty list, not as null.
            override fun createFromParcel(parcel: Parcel) = CalculationObjectReCalcResults(
                if (parcel.readInt() == 0) null else {
                    val complete = mutableListOf<ReCalcInsurerResult>()
                    repeat(parcel.readInt()) {
                        complete.add(ReCalcInsurerResult.CREATOR.createFromParcel(parcel))
                    }
                    complete
                },
                if (parcel.readInt() == 0) null else {
                    val failed = mutableListOf<InsurerResultFailed>()
                    repeat(parcel.readInt()) {
                        failed.add(InsurerResultFailed.CREATOR.createFromParcel(parcel))
                    }
                    failed
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<CalculationObjectReCalcResults>(size)
        }
    }
}
