/*
 * Holds the backend's answer to a purchase, read by Moshi from error_code, subscriptions and
 * inapps, and passed between Android components as a Parcelable. Each list is written as a
 * presence flag, then a count, then each element's own writeToParcel output, and createFromParcel
 * reads them back in that exact order.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.ray.billing.play.sources.network.backend.models.InAppStatus
import com.squareup.moshi.Json

data class PurchaseResponse(
    @Json(name = "error_code") val errorCode: PurchaseErrorCode,
    @Json(name = "subscriptions") val subscriptions: List<SubscriptionStatus>? = null,
    @Json(name = "inapps") val inapps: List<InAppStatus>? = null
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.errorCode.name)
        // With two subscriptions the parcel gets 1, 2, then both items; an empty list writes 1, 0
        // and reads back as an empty list, not null.
        if (this.subscriptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.subscriptions.size)
            for (subscriptions in this.subscriptions) {
                // No class name is written with an element, so the reader must call the matching
                // creator directly.
                subscriptions.writeToParcel(parcel, i)
            }
        }
        if (this.inapps == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.inapps.size)
            for (purchase in this.inapps) {
                purchase.writeToParcel(parcel, i)
            }
        }
    }

    class Creator : Parcelable.Creator<PurchaseResponse> {
        override fun newArray(size: Int): Array<PurchaseResponse?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): PurchaseResponse {
            val errorCode = PurchaseErrorCode.valueOf(parcel.readString()!!)
            val list: ArrayList<SubscriptionStatus>? = if (parcel.readInt() != 0) {
                val readInt = parcel.readInt()
                // The list is presized to the count read from the parcel.
                val arrayList = ArrayList<SubscriptionStatus>(readInt)
                for (i in 0 until readInt) {
                    arrayList.add(SubscriptionStatus.CREATOR.createFromParcel(parcel))
                }
                arrayList
            } else {
                null
            }

            val inapps: ArrayList<InAppStatus>? = if (parcel.readInt() != 0) {
                val i: java.util.ArrayList<InAppStatus> = arrayListOf()
                // The count is read once, when the range is built and before any element is read,
                // matching the order the writer used.
                for (j in 0 until parcel.readInt()) {
                    // InAppStatus elements are rebuilt with the creator that kotlinx.parcelize
                    // provides for that class.
                    i.add(parcelableCreator<InAppStatus>().createFromParcel(parcel))
                }
                i
            } else
                null

            return PurchaseResponse(
                errorCode, list, inapps
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseResponse> = Creator()
    }
}
