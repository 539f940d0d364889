/*
 * Wraps an optional list of insurer numbers and parcels it so that a null list and an empty list
 * stay different after the round trip.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class StartCalculation(
    @param:Json(name = "insurers")
    private val insurers: List<Int>?
) : Parcelable {
    /**
     * For example, [3, 7] writes 1, 2, 3, 7. An empty list writes 1, 0, and null writes just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence flag, then size and items
        if (insurers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(insurers.size)
            for (number in insurers) {
                out.writeInt(number)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StartCalculation> {
        override fun createFromParcel(parcel: Parcel): StartCalculation {
            val list: ArrayList<Int>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val count = parcel.readInt()
                // The count read back sizes the list up front. The loop then reads exactly count
                // ints, which matches what writeToParcel emitted.
                list = ArrayList(count)
                for (i in 0 until count) {
                    list.add(parcel.readInt())
                }
            }
            return StartCalculation(list)
        }

        override fun newArray(size: Int): Array<StartCalculation?> = arrayOfNulls(size)
    }

}
