/*
 * Carries a purchase report in two forms: Moshi maps each property to the snake_case JSON key
 * named in its @Json annotation, and the Parcelable methods copy the same fields through an
 * Android Parcel. A Parcel holds no field names, so writeToParcel and Creator.createFromParcel
 * must visit the fields in the same order and with the same types, and any added or moved property
 * needs matching changes in both.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PurchaseRequest(
    @Json(name = "name") val name: String,
    @Json(name = "purchase_type") val purchaseType: Purchase,
    @Json(name = "price") val price: Float,
    @Json(name = "currency") val currency: String,
    @Json(name = "sale") val sale: Sale,
    @Json(name = "data") val data: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_os") val deviceOs: DeviceOs,
    @Json(name = "app_version") val appVersion: Long,
    @Json(name = "time_zone") val timeZone: Long,
    @Json(name = "event_from") val eventFrom: String? = null,
    @Json(name = "signature") val signature: String? = null,
    @Json(name = "session_id") val sessionId: Long? = -1,
    @Json(name = "application_id") val applicationId: String? = null,
    @Json(name = "token") val token: String? = null,
    @Json(name = "appsflyer_id") val appsflyerId: String? = null,
    @Json(name = "advertising_id") val advertisingId: String? = null
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.name)
        // Enums are written by constant name and restored with valueOf, which throws
        // IllegalArgumentException if the name matches no constant.
        parcel.writeString(this.purchaseType.name)
        parcel.writeFloat(this.price)
        parcel.writeString(this.currency)
        parcel.writeString(this.sale.name)
        parcel.writeString(this.data)
        parcel.writeString(this.userId)
        parcel.writeString(this.deviceId)
        parcel.writeString(this.deviceOs.name)
        parcel.writeLong(this.appVersion)
        parcel.writeLong(this.timeZone)
        // Nullable strings go straight to writeString, which records null on its own, so unlike
        // sessionId they need no presence flag.
        parcel.writeString(this.eventFrom)
        parcel.writeString(this.signature)
        // A Long has no null form in a Parcel, so an int flag comes first: null writes only 0,
        // while 42 writes 1 then 42. The constructor default is -1, not null, so an omitted
        // sessionId takes the else branch.
        if (this.sessionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(this.sessionId!!)
        }
        parcel.writeString(this.applicationId)
        parcel.writeString(this.token)
        parcel.writeString(this.appsflyerId)
        parcel.writeString(this.advertisingId)
    }

    class Creator : Parcelable.Creator<PurchaseRequest> {
        override fun newArray(size: Int): Array<PurchaseRequest?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): PurchaseRequest {
            // Non-null properties are read with !!, so a null in any of those slots throws here
            // rather than building the object.
            return PurchaseRequest(
                name = parcel.readString()!!,
                purchaseType = Purchase.valueOf(parcel.readString()!!),
                price = parcel.readFloat(),
                currency = parcel.readString()!!,
                sale = Sale.valueOf(parcel.readString()!!),
                data = parcel.readString()!!,
                userId = parcel.readString()!!,
                deviceId = parcel.readString()!!,
                deviceOs = DeviceOs.valueOf(parcel.readString()!!),
                appVersion = parcel.readLong(),
                timeZone = parcel.readLong(),
                eventFrom = parcel.readString(),
                signature = parcel.readString(),
                sessionId = if (parcel.readInt() == 0) {
                    // A flag of 0 restores null; any other value means a Long follows.
                    null
                } else {
                    parcel.readLong()
                },
                applicationId = parcel.readString(),
                token = parcel.readString(),
                appsflyerId = parcel.readString(),
                advertisingId = parcel.readString()
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseRequest> = Creator()
    }
}
