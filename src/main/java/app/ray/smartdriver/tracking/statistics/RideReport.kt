/*
 * Summarises one ride (speed, distance, duration, alert counts, country and three Economy values)
 * and serialises it through an Android Parcel. Defaults make a no-argument instance that counts as
 * empty. writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package app.ray.smartdriver.tracking.statistics

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.Duration

class RideReport (
    val averageSpeed: Int = 0,
    val distanceInMeters: Long = 0L,
    val time: Duration = Duration(0L),
    val alerts: Int = 0,
    val missedAlerts: Int = 0,
    val country: String = "",
    val economy: Economy = Economy(),
    val missedEconomy: Economy = Economy(),
    val fines: Economy = Economy(),
    val haveRide: Boolean = false) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(averageSpeed)
        out.writeLong(distanceInMeters)
        // Duration goes through Java serialization, and the reader casts it back with
        // readSerializable.
        out.writeSerializable(time)
        out.writeInt(alerts)
        out.writeInt(missedAlerts)
        out.writeString(country)
        out.writeParcelable(economy, flags)
        out.writeParcelable(missedEconomy, flags)
        out.writeParcelable(fines, flags)
        // Stored as 1 or 0; the reader treats any non-zero int as true.
        out.writeInt(if (haveRide) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RideReport> = object : Parcelable.Creator<RideReport> {
            override fun createFromParcel(parcel: Parcel): RideReport {
                // Arguments are read positionally in write order. The non-null assertions mean a
                // null country or nested Economy in the parcel ends in a NullPointerException.
                return RideReport(
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readSerializable() as Duration,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readParcelable(RideReport::class.java.classLoader)!!,
                    parcel.readParcelable(RideReport::class.java.classLoader)!!,
                    parcel.readParcelable(RideReport::class.java.classLoader)!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<RideReport?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Emptiness depends only on duration. A report with distance or alerts but zero milliseconds
     * still counts as empty, and a default report is empty.
     */
    val isEmpty: Boolean
        get() {
            return time.millis == 0L
        }
}
