/*
 * Builds the request for recalculating a policy with a chosen insurer, using JSON field names, and
 * parcels it. Every field except drivers and previousPolicy is required. The required nested
 * objects are written back to back with no markers, so each nested CREATOR must read exactly what
 * its writeToParcel wrote, or every later field is misread. The optional list and policy each take
 * a 0/1 presence int, and the list also writes its size before its items.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReCalc(
    @Json(name = "calc_id")
    val calcId: String,
    @Json(name = "client")
    val client: Client,
    @Json(name = "insurer")
    val insurer: Insurer,
    @Json(name = "osago_agree")
    val osagoAgree: Boolean,
    @Json(name = "owner")
    val owner: Owner,
    @Json(name = "policy")
    val policy: Policy,
    @Json(name = "transport")
    val transport: ReCalcTransport,
    @Json(name = "drivers")
    val drivers: List<Driver>? = null,
    @Json(name = "previous_policy")
    val previousPolicy: PreviousPolicy? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(calcId)
        client.writeToParcel(parcel, flags)
        insurer.writeToParcel(parcel, flags)
        // The Boolean is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (osagoAgree) 1 else 0)
        owner.writeToParcel(parcel, flags)
        policy.writeToParcel(parcel, flags)
        transport.writeToParcel(parcel, flags)
        if (drivers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, two drivers write 1, then 2, then each driver's fields. An empty list
            // writes 1, 0 and no items, and is read back as an empty list, not null.
            parcel.writeInt(drivers.size)
            drivers.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (previousPolicy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            previousPolicy.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReCalc> {
        override fun createFromParcel(parcel: Parcel): ReCalc = ReCalc(
            parcel.readString()!!,
            Client.CREATOR.createFromParcel(parcel),
            Insurer.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            Owner.CREATOR.createFromParcel(parcel),
            Policy.CREATOR.createFromParcel(parcel),
            ReCalcTransport.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) {
                null
            } else with(parcel) {
                // This size int sets how many Driver records are then read, one per element, in
                // list order.
                MutableList(readInt()) {
                    Driver.CREATOR.createFromParcel(this)
                }
            },
            if (parcel.readInt() == 0) null else PreviousPolicy.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ReCalc?> = arrayOfNulls(size)
    }
}
