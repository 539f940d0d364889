/*
 * Holds a purchase registration in a form that Moshi can serialise and that can also travel inside
 * an Android Parcel. writeToParcel and CREATOR.createFromParcel are mirror images, so a field
 * added, removed or reordered in one must change the same way in the other, or every later value
 * is read into the wrong slot. Enums cross the parcel as their names. The nullable price and store
 * use a leading int flag, while the other optional strings rely on writeString and readString
 * carrying null themselves.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Purchase payload. Each Json name gives the wire key, and the parcel layout below follows
 * constructor order.
 */
data class RegisterPurchaseRequest(
    @Json(name = "sku") val sku: String,
    @Json(name = "token") val token: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_os") val deviceOs: DeviceOs,
    @Json(name = "app_version") val appVersion: Long,
    @Json(name = "session_id") val sessionId: Long = -1L,
    @Json(name = "event_from") val eventFrom: String,
    @Json(name = "price") val price: Float? = null,
    @Json(name = "currency") val currency: String? = null,
    @Json(name = "appsflyer_id") val appsflyerId: String? = null,
    @Json(name = "advertising_id") val advertisingId: String? = null,
    @Json(name = "application_id") val applicationId: String? = null,
    @Json(name = "store") val store: Store? = null,
    @Json(name = "data") val data: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterPurchaseRequest> =
            object : Parcelable.Creator<RegisterPurchaseRequest> {
                override fun createFromParcel(source: Parcel): RegisterPurchaseRequest {
                    // Reads must consume values in exactly the sequence writeToParcel produced,
                    // including the int flags before price and store. The `!!` reads assume the
                    // writer stored non-null strings in those positions, which the non-null
                    // properties guarantee.
                    return RegisterPurchaseRequest(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        DeviceOs.valueOf(source.readString()!!),
                        source.readLong(),
                        source.readLong(),
                        source.readString()!!,
                        if (source.readInt() == 0) null else source.readFloat(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() != 0) Store.valueOf(source.readString()!!) else null,
                        source.readString(),
                    )
                }

                // Returns an array of the requested size with every slot null, ready for the
                // platform to fill.
                override fun newArray(size: Int): Array<RegisterPurchaseRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * flags is not consulted, so the layout is the same in every write context.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sku)
        dest.writeString(token)
        dest.writeString(userId)
        dest.writeString(deviceId)
        // The reader rebuilds the enum with valueOf, which throws if the written name no longer
        // matches a constant.
        dest.writeString(deviceOs.name)
        dest.writeLong(appVersion)
        dest.writeLong(sessionId)
        dest.writeString(eventFrom)
        // Parcel has no nullable float, so presence is flagged first: a price of 9.99f writes 1
        // then 9.99f, while null writes only 0 and the reader skips readFloat.
        if (price == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(price)
        }
        // No flag is needed here because writeString accepts null and readString returns it.
        dest.writeString(currency)
        dest.writeString(appsflyerId)
        dest.writeString(advertisingId)
        dest.writeString(applicationId)
        // Same flag scheme as price: 0 alone for no store, or 1 followed by the enum name.
        if (store == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(store.name)
        }
        dest.writeString(data)
    }
}
