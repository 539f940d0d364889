/*
 * Holds one fine payment in app form and passes it between Android components as a Parcelable. A
 * secondary constructor builds it from the wire-shaped PaymentResponse: it converts the Long
 * timestamps to DateTime, maps the numeric doc_type to DocumentType and turns the with_sale flag
 * into a Boolean. writeToParcel and CREATOR.createFromParcel work as a pair. The writer stores all
 * seventeen fields in declaration order, and the reader takes them back in that same order, so
 * both must change together.
 */
package app.ray.smartdriver.fines.model

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

data class Payment(
    val id: Long,

    val uin: String,

    val orderDate: DateTime?,
    val date: DateTime,

    val orderId: Long,

    val payer: String,
    val fineId: Long,

    val documentNumber: String,
    val documentType: DocumentType,

    val description: String,

    val fineFullAmount: Float,

    val commission: Float,
    val payedAmount: Float,

    val info: String,

    val withSale: Boolean,
    val receipt: String,
    val paymentOrder: String
) : Parcelable {

    /**
     * Arguments map by position, so response.amount lands in fineFullAmount and
     * response.full_amount in payedAmount. Both timestamps pass through timestampInSecondsToDate
     * and are asserted with !!. A null description or payment_order becomes an empty string.
     */
    constructor(response: PaymentResponse) : this(
        response.id, response.uin,
        response.order_date.timestampInSecondsToDate()!!, response.date.timestampInSecondsToDate()!!,
        response.order_id,
        response.payer, response.fine_id,
        response.doc_number, when(response.doc_type) {
            // Only codes 1 and 2 are known. Any other doc_type, such as 3, throws
            // IllegalStateException and no Payment is built.
            1 -> DocumentType.Driver
            2 -> DocumentType.Vehicle
            else -> throw IllegalStateException()
        },
        response.description ?: "",
        response.amount, response.commission, response.full_amount,
        response.info,
        response.with_sale == 1, response.receipt, response.payment_order ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uin)
        parcel.writeSerializable(orderDate)
        parcel.writeSerializable(date)
        parcel.writeLong(orderId)
        parcel.writeString(payer)
        parcel.writeLong(fineId)
        parcel.writeString(documentNumber)
        // Stored by constant name so that createFromParcel can restore it with
        // DocumentType.valueOf.
        parcel.writeString(documentType.name)
        parcel.writeString(description)
        parcel.writeFloat(fineFullAmount)
        parcel.writeFloat(commission)
        parcel.writeFloat(payedAmount)
        parcel.writeString(info)
        // The Boolean travels as an Int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (withSale) 1 else 0)
        parcel.writeString(receipt)
        parcel.writeString(paymentOrder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payment> = object : Parcelable.Creator<Payment> {
            override fun createFromParcel(parcel: Parcel): Payment {
                return Payment(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readSerializable() as DateTime?,
                        parcel.readSerializable() as DateTime,
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readString()!!,
                        DocumentType.valueOf(parcel.readString()!!),
                        parcel.readString()!!,
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<out Payment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
