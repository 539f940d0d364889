/*
 * Holds one fuel station's id, position, address, service flags, and its fuels and columns as
 * plain strings, and passes it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, because a Parcel is read back
 * in sequence with no field names.
 */
package app.ray.smartdriver.fuel.model

import android.os.Parcel
import android.os.Parcelable

data class FuelStation(
    val uid: Long = 0,
    val stationId: String,
    val latitude: Float,
    val longitude: Float,
    val name: String,
    val city: String,
    val address: String,
    val isPostPay: Boolean,
    val isOrderBefore: Boolean,
    val isTakeBefore: Boolean,
    val fuels: String,
    val columns: String
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Booleans are written as the ints 1 or 0, and reading treats any nonzero int as true.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeLong(uid)
        parcel.writeString(stationId)
        parcel.writeFloat(latitude)
        parcel.writeFloat(longitude)
        parcel.writeString(name)
        parcel.writeString(city)
        parcel.writeString(address)
        parcel.writeInt(if (isPostPay) 1 else 0)
        parcel.writeInt(if (isOrderBefore) 1 else 0)
        parcel.writeInt(if (isTakeBefore) 1 else 0)
        parcel.writeString(fuels)
        parcel.writeString(columns)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FuelStation> = object : Parcelable.Creator<FuelStation> {
            override fun createFromParcel(parcel: Parcel): FuelStation {
                // Arguments are positional and follow the write order exactly. The !! reads rely
                // on the writer only storing non-null strings, since every string property is
                // non-nullable.
                return FuelStation(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            // Parcelable.Creator needs this array form, and its slots start out null.
            override fun newArray(size: Int): Array<FuelStation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
