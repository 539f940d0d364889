/*
 * Carries four optional lists of per-insurer outcomes from a recalculation, bound from JSON keys
 * by Moshi, and copies them through an Android Parcel. writeToParcel and createFromParcel handle
 * the lists in one fixed order: complete, failed, inProgress, needAction. Each list uses the same
 * layout: an int flag (0 for null, 1 for present), then the size, then each element written by its
 * own writeToParcel. The reader must consume exactly what the writer produced, so any change to
 * order or layout has to be made on both sides at once.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReCalcInsurers(
        @Json(name = "complete") val complete: List<ReCalcInsurerResult>?,
        @Json(name = "failed") val failed: List<InsurerResultFailed>?,
        @Json(name = "in_progress") val inProgress: List<ReCalcInsurerResult>?,
        @Json(name = "need_action") val needAction: List<InsurerResultNeedAction>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only the flag 0 and no size, so null and empty stay distinct: null
        // gives [0] and an empty list gives [1, 0].
        if (complete == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            val cnt= complete.size
            dest.writeInt (cnt)
            var i=0
            while(i<cnt) {
                // Elements are written inline with no length prefix of their own, so the reader
                // must parse each element in turn before it can reach the next list.
                complete[i].writeToParcel(dest, flags)
                i++
            }
        }
        if (failed == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            val cnt= failed.size
            dest.writeInt (cnt)
            var i=0
            while(i<cnt) {
                failed[i].writeToParcel(dest, flags)
                i++
            }
        }
        if (inProgress == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            val cnt= inProgress.size
            dest.writeInt (cnt)
            var i=0
            while(i<cnt) {
                inProgress[i].writeToParcel(dest, flags)
                i++
            }
        }
        if (needAction == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            val cnt= needAction.size
            dest.writeInt (cnt)
            var i=0
            while(i<cnt) {
                needAction[i].writeToParcel(dest, flags)
                i++
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ReCalcInsurers> {
        override fun newArray(size: Int): Array<ReCalcInsurers?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ReCalcInsurers {
            var complete: ArrayList<ReCalcInsurerResult>? = null
            // Reads the flag first; any nonzero flag means a size and that many elements follow,
            // mirroring the layout writeToParcel produces.
            if (parcel.readInt() != 0) {
                val cnt = parcel.readInt()
                complete = ArrayList(cnt)
                var i = 0
                while (i < cnt) {
                    complete.add(ReCalcInsurerResult.createFromParcel(parcel))
                    i++
                }
            }
            var failed: ArrayList<InsurerResultFailed>? = null
            if (parcel.readInt() != 0) {
                val cnt = parcel.readInt()
                failed = ArrayList(cnt)
                var i = 0
                while (i < cnt) {
                    failed.add(InsurerResultFailed.createFromParcel(parcel))
                    i++
                }
            }
            var inProgress: ArrayList<ReCalcInsurerResult>? = null
            if (parcel.readInt() != 0) {
                val cnt = parcel.readInt()
                inProgress = ArrayList(cnt)
                var i = 0
                while (i < cnt) {
                    inProgress.add(ReCalcInsurerResult.createFromParcel(parcel))
                    i++
                }
            }
            var needAction: ArrayList<InsurerResultNeedAction>? = null
            if (parcel.readInt() != 0) {
                val cnt = parcel.readInt()
                needAction = ArrayList(cnt)
                var i = 0
                while (i < cnt) {
                    needAction.add(InsurerResultNeedAction.createFromParcel(parcel))
                    i++
                }
            }
            return ReCalcInsurers(complete,failed,inProgress,needAction)
        }
    }
}
