/*
 * Holds one fine with its dates, amounts, payment and display state, and carries it between
 * Android components through a Parcel. The secondary constructor builds a fine from a
 * FineResponse, turning second-based timestamps into DateTime values and copying user-side state
 * (payment status, hidden flag, coordinates, track id) from an earlier cached copy. writeToParcel
 * and Creator.createFromParcel must handle the fields in exactly the same order, and each nullable
 * optional value is preceded by a 1/0 presence flag. Extension properties derive the discounted
 * price and a display time.
 */
package app.ray.smartdriver.fines.model

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

data class Fine(
    val id: Long,
    val uin: String,
    val orderDate: DateTime?,
    val payBeforeDate: DateTime?,
    val koap: String,
    val description: String,
    val fineDate: DateTime?,
    val saleDate: DateTime?,
    val amount: Float,
    val division: String,
    val location: String,
    val havePhoto: Boolean,
    val saleActive: Boolean,
    val addDbTime: Long,
    val commission: Float,
    val paymentUrl: String,
    val paymentStatus: PaymentStatus = PaymentStatus.None,
    val hidden: Boolean = false,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val mapBox: MapBox? = null,
    val trackId: Long? = null,
    val documentId: Long,
    val documentType: DocumentType,
    val lastCheck: DateTime
) : Parcelable {
    /**
     * With no cache the user-side fields fall back to None, false and nulls; saleActive is true
     * only when sale_now equals 1, so any other value counts as no sale.
     */
    constructor(
        response: FineResponse, cache: Fine?, documentId: Long, documentType: DocumentType,
        photosAvailable: Boolean, mapBox: MapBox?, lastCheck: DateTime
    ) : this(
        response.id,
        response.uin,
        response.order_date.timestampInSecondsToDate(),
        response.pay_before_date.timestampInSecondsToDate(),
        response.koap,
        response.description,
        response.fine_date.timestampInSecondsToDate(),
        response.sale_date.timestampInSecondsToDate(),
        response.amount,
        response.division,
        response.location,
        photosAvailable,
        response.sale_now == 1L,
        response.add_db_time,
        response.commission,
        response.payment_url,
        cache?.paymentStatus ?: PaymentStatus.None,
        cache?.hidden ?: false,
        cache?.latitude,
        cache?.longitude,
        mapBox,
        cache?.trackId,
        documentId,
        documentType,
        lastCheck
    )

    /**
     * The read side consumes values positionally, so a field added or moved here must be added or
     * moved at the same position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uin)
        parcel.writeSerializable(orderDate)
        parcel.writeSerializable(payBeforeDate)
        parcel.writeString(koap)
        parcel.writeString(description)
        parcel.writeSerializable(fineDate)
        parcel.writeSerializable(saleDate)
        parcel.writeFloat(amount);
        parcel.writeString(division)
        parcel.writeString(location)
        parcel.writeInt(if (havePhoto) 1 else 0)
        parcel.writeInt(if (saleActive) 1 else 0)
        parcel.writeLong(addDbTime)
        parcel.writeFloat(commission)
        parcel.writeString(paymentUrl)
        // Enums travel as their names and are read back with valueOf, which throws for a name that
        // matches no constant.
        parcel.writeString(paymentStatus.name)
        parcel.writeInt(if (hidden) 1 else 0)
        // The int flag tells the reader whether a double follows, because a Parcel has no null
        // double.
        if (latitude != null) {
            parcel.writeInt(1);
            parcel.writeDouble(latitude)
        } else {
            parcel.writeInt(0)
        }
        if (longitude != null) {
            parcel.writeInt(1);
            parcel.writeDouble(longitude)
        } else {
            parcel.writeInt(0)
        }
        if (mapBox != null) {
            parcel.writeInt(1);
            // MapBox writes its own fields inline, and MapBox.CREATOR reads them back at the same
            // point in the stream.
            mapBox.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (trackId != null) {
            parcel.writeInt(1)
            parcel.writeLong(trackId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(documentId)
        parcel.writeString(documentType.name)
        parcel.writeSerializable(lastCheck)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Fine> {
        /**
         * Each string read uses !!, so a null in any of those slots throws here.
         */
        override fun createFromParcel(parcel: Parcel): Fine {
            return Fine(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readSerializable() as DateTime?,
                parcel.readSerializable() as DateTime?,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as DateTime?,
                parcel.readSerializable() as DateTime?,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readFloat(),
                parcel.readString()!!,
                PaymentStatus.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else MapBox.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readLong(),
                DocumentType.valueOf(parcel.readString()!!),
                parcel.readSerializable() as DateTime
            )
        }

        override fun newArray(size: Int): Array<Fine?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Fine> = Creator()
    }
}

/**
 * Half of the full amount, for example 1000 gives 500.
 */
val Fine.amountSale: Float
    get() = amount / 2

/**
 * Exactly 00:00:00 yields an empty string; otherwise Joda's kk is the 1 to 24 clock hour, so 14:05
 * gives "14:05" and 00:30 gives "24:30".
 */
val DateTime.fineTime: String
    get() = if (hourOfDay == 0 && minuteOfHour == 0 && secondOfMinute == 0) "" else toString("kk:mm")

/**
 * For example, amount 1000 with saleActive gives 500, and without it gives 1000.
 */
val Fine.price: Float
    get() = if (saleActive) amountSale else amount

/**
 * Zero maps to null; other values are seconds, multiplied to milliseconds in the default time
 * zone, so 60 becomes one minute after the epoch.
 */
fun Long.timestampInSecondsToDate(): DateTime? {
    return if (this == 0L) null else DateTime(this * 1000L)
}
