/*
 * Carries one fine record as sixteen fields and lets Android pass it between components through a
 * Parcel. writeToParcel writes the fields in a fixed order of longs, strings and floats. The
 * private Parcel constructor reads them back in that same order. The framework reaches that
 * constructor through CREATOR, so the three must change together.
 */
package app.ray.smartdriver.fines.model

import android.os.Parcel
import android.os.Parcelable

data class FineResponse(
    val id: Long,
    val uin: String,
    val order_date: Long,
    val pay_before_date: Long,
    val koap: String,
    val description: String,
    val fine_date: Long,
    val sale_date: Long,
    val amount: Float,
    val division: String,
    val location: String,
    val photo: String,
    val sale_now: Long,
    val add_db_time: Long,
    val commission: Float,
    val payment_url: String
) : Parcelable {
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FineResponse> = object : Parcelable.Creator<FineResponse> {
            override fun createFromParcel(parcel: Parcel) = FineResponse(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FineResponse>(size)
        }
    }

    /**
     * Each read must match writeToParcel in position and type. A string written as null comes back
     * as null, and the !! then throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readString()!!
    )

    /**
     * Zero says the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Adding or moving a field here shifts every later read in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uin)
        parcel.writeLong(order_date)
        parcel.writeLong(pay_before_date)
        parcel.writeString(koap)
        parcel.writeString(description)
        parcel.writeLong(fine_date)
        parcel.writeLong(sale_date)
        parcel.writeFloat(amount)
        parcel.writeString(division)
        parcel.writeString(location)
        parcel.writeString(photo)
        parcel.writeLong(sale_now)
        parcel.writeLong(add_db_time)
        parcel.writeFloat(commission)
        parcel.writeString(payment_url)
    }

}
