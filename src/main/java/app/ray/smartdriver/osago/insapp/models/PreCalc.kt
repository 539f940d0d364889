/*
 * A pre-calculation request from JSON combines an id, a consent flag, owner, policy and transport
 * data, and an optional list of drivers. It is copied through a Parcel. writeToParcel writes these
 * in declaration order, delegating each nested object to its own writeToParcel, and PreCalcCreator
 * reads them back through each type's CREATOR in the same order. Only calcId is public.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PreCalc(

    @Json(name = "calc_id")
    val calcId: String,

    @Json(name = "osago_agree")
    private val osagoAgree: Boolean,

    @Json(name = "owner")
    private val owner: Owner,

    @Json(name = "policy")
    private val policy: Policy,

    @Json(name = "transport")
    private val transport: Transport,

    @Json(name = "drivers")
    private val drivers: List<Driver>?

) : Parcelable {

    class PreCalcCreator : Parcelable.Creator<PreCalc> {

        /**
         * Each nested CREATOR must consume exactly what its writeToParcel wrote, or every later
         * read in this method shifts.
         */
        override fun createFromParcel(parcel: Parcel): PreCalc {
            return PreCalc(
                parcel.readString()!!,
                parcel.readInt() != 0,
                Owner.CREATOR.createFromParcel(parcel),
                Policy.CREATOR.createFromParcel(parcel),
                Transport.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else {
                    // A flag of 1 means a list follows: first its size, then that many driver
                    // blocks. A flag of 0 means null with nothing more to read.
                    val size = parcel.readInt()
                    val list = ArrayList<Driver>(size)
                    repeat(size) { list.add(Driver.CREATOR.createFromParcel(parcel)) }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<PreCalc?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PreCalc> = PreCalcCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null drivers list is written as a single 0. An empty list is written as 1 and then 0, and
     * it reads back as an empty list rather than null. Two drivers are written as 1, 2 and then
     * both driver blocks.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(calcId)
        parcel.writeInt(if (osagoAgree) 1 else 0)
        owner.writeToParcel(parcel, flags)
        policy.writeToParcel(parcel, flags)
        transport.writeToParcel(parcel, flags)
        if (drivers != null) {
            parcel.writeInt(1)
            parcel.writeInt(drivers.size)
            drivers.forEach { it.writeToParcel(parcel, flags) }
        } else parcel.writeInt(0)
    }
}
