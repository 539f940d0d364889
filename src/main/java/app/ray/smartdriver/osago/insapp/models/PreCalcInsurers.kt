/*
 * The state of a multi-insurer pre-calculation is kept as three nullable lists: complete, failed
 * and in progress. It is copied through a Parcel. Each list is written as a presence flag, then
 * its size, then each element through the element's own writeToParcel. PreCalcInsurersCreator
 * rebuilds the lists in the same fixed order. The complete and in-progress lists hold
 * PreCalcInsurerResult entries, while the failed list holds InsurerResultFailed entries, so each
 * position must be read with the matching CREATOR.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PreCalcInsurers(

    @Json(name = "complete")
    val complete: List<PreCalcInsurerResult>?,

    @Json(name = "failed")
    val failed: List<InsurerResultFailed>?,

    @Json(name = "in_progress")
    val inProgress: List<PreCalcInsurerResult>?

) : Parcelable {

    class PreCalcInsurersCreator : Parcelable.Creator<PreCalcInsurers> {

        /**
         * For example, two complete results, a null failed list and an empty in-progress list
         * arrive as 1, 2, two result blocks, 0, 1, 0. They read back as a two-item list, null, and
         * an empty list.
         */
        override fun createFromParcel(parcel: Parcel): PreCalcInsurers {
            return PreCalcInsurers(
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<PreCalcInsurerResult>(size)
                    repeat(size) { list.add(PreCalcInsurerResult.CREATOR.createFromParcel(parcel)) }
                    list
                },
                if (parcel.readInt() == 0) null else {
                    // These reads depend on InsurerResultFailed reading back exactly the bytes its
                    // writeToParcel produced. Otherwise the inProgress read that follows starts at
                    // the wrong place.
                    val size = parcel.readInt()
                    val list = ArrayList<InsurerResultFailed>(size)
                    repeat(size) { list.add(InsurerResultFailed.CREATOR.createFromParcel(parcel)) }
                    list
                },
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<PreCalcInsurerResult>(size)
                    repeat(size) { list.add(PreCalcInsurerResult.CREATOR.createFromParcel(parcel)) }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<PreCalcInsurers?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PreCalcInsurers> = PreCalcInsurersCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three blocks must keep the order complete, failed, inProgress to match the creator.
     * Reordering them here alone would cause element types to be read with the wrong CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (complete != null) {
            parcel.writeInt(1)
            parcel.writeInt(complete.size)
            complete.forEach { it.writeToParcel(parcel, flags) }
        } else parcel.writeInt(0)
        if (failed != null) {
            parcel.writeInt(1)
            parcel.writeInt(failed.size)
            failed.forEach { it.writeToParcel(parcel, flags) }
        } else parcel.writeInt(0)
        if (inProgress != null) {
            parcel.writeInt(1)
            parcel.writeInt(inProgress.size)
            inProgress.forEach { it.writeToParcel(parcel, flags) }
        } else parcel.writeInt(0)
    }
}
