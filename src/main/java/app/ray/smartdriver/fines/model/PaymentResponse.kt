/*
 * Mirrors a payment as received, with snake_case fields, Long timestamps and Int codes for
 * doc_type and with_sale, and can be passed between Android components as a Parcelable. Payment's
 * secondary constructor turns it into the app model. writeToParcel writes the seventeen fields in
 * declaration order, and createFromParcel reads them back in that order. Here info comes right
 * after fine_id, unlike in Payment, so the two classes' parcel layouts do not match.
 */
package app.ray.smartdriver.fines.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentResponse(
        val id: Long,
        val uin: String,
        val order_date: Long,
        val date: Long,
        val order_id: Long,
        val payer: String,
        val fine_id: Long,
        val info: String,
        val doc_number: String,
        val doc_type: Int,
        val description: String?,
        val amount: Float,
        val commission: Float,
        val full_amount: Float,
        val with_sale: Int,
        val receipt: String,
        val payment_order: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uin)
        parcel.writeLong(order_date)
        parcel.writeLong(date)
        parcel.writeLong(order_id)
        parcel.writeString(payer)
        parcel.writeLong(fine_id)
        parcel.writeString(info)
        parcel.writeString(doc_number)
        // The raw code is kept here, not a DocumentType. It is checked only when a Payment is
        // built from this object.
        parcel.writeInt(doc_type)
        parcel.writeString(description)
        parcel.writeFloat(amount)
        parcel.writeFloat(commission)
        parcel.writeFloat(full_amount)
        // Kept as the raw Int. Payment treats only 1 as true, while this round trip keeps the
        // value unchanged.
        parcel.writeInt(with_sale)
        parcel.writeString(receipt)
        parcel.writeString(payment_order)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentResponse> = object : Parcelable.Creator<PaymentResponse> {
            override fun createFromParcel(parcel: Parcel): PaymentResponse {
                return PaymentResponse(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<out PaymentResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
