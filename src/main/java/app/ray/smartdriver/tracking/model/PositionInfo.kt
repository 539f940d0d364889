/*
 * Holds a single position fix (coordinates, speed, bearing, accuracy and three time values) and
 * lets it travel through an Android Parcel. The public constructor stores caller values, while
 * CREATOR rebuilds an instance through the private parcel constructor. That constructor must read
 * fields in exactly the order writeToParcel writes them. Speed is kept raw and converted only when
 * read.
 */
package app.ray.smartdriver.tracking.model

import android.os.Parcel
import android.os.Parcelable
import app.core.SpeedConverter

class PositionInfo : Parcelable {
    val latitude: Double
    val longitude: Double
    private val rawSpeed: Float
    val timestamp: Long
    val timestampDifference:Long
    val localTimestamp: Long
    val hasBearing : Boolean
    val bearing : Float
    val accuracy: Float

    /**
     * Recomputed through SpeedConverter.toKmh on every access, so the stored rawSpeed itself never
     * changes.
     */
    val speed: Float
        get() {
            return SpeedConverter.toKmh(rawSpeed)
        }

    companion object CREATOR : Parcelable.Creator<PositionInfo> {
        override fun createFromParcel(parcel: Parcel): PositionInfo {
            return PositionInfo(parcel)
        }

        override fun newArray(size: Int): Array<PositionInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(
        lat: Double,
        lon: Double,
        speed: Float,
        timestamp: Long,
        timestampDifference: Long,
        localTimestamp: Long,
        hasBearing: Boolean,
        bearing: Float,
        accuracy: Float
    ) {
        latitude = lat
        longitude = lon
        rawSpeed = speed
        this@PositionInfo.timestampDifference = timestampDifference
        this@PositionInfo.hasBearing = hasBearing
        this@PositionInfo.bearing = bearing
        this@PositionInfo.timestamp = timestamp
        this@PositionInfo.localTimestamp = localTimestamp
        this@PositionInfo.accuracy = accuracy
    }


    /**
     * The read order differs from the public constructor's parameter order but matches
     * writeToParcel field for field. Reordering either side alone shifts every later value.
     */
    private constructor(parcel: Parcel) {
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        rawSpeed = parcel.readFloat()
        timestampDifference = parcel.readLong()
        // Only 1 reads as true; any other int yields false.
        hasBearing = parcel.readInt() == 1
        bearing = parcel.readFloat()
        timestamp = parcel.readLong()
        localTimestamp = parcel.readLong()
        accuracy = parcel.readFloat()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        // The raw value is written, not speed, so a round trip does not convert twice.
        parcel.writeFloat(rawSpeed)
        parcel.writeLong(timestampDifference)
        parcel.writeInt(if (hasBearing) 1 else 0)
        parcel.writeFloat(bearing)
        parcel.writeLong(timestamp)
        parcel.writeLong(localTimestamp)
        parcel.writeFloat(accuracy)
    }
}
