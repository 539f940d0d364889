/*
 * Holds the request body for a referral status call, with Moshi mapping each property to a
 * snake_case JSON key, and lets the same object travel between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order and CREATOR reads them back in that same order.
 * Any field added, removed or reordered must change both sides together.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The first thirteen properties are required and the last five default to null.
 */
data class ReferralStatusRequest(
    @Json(name = "user_purchase")
    val userPurchase: Purchase,
    @Json(name = "promo_code")
    val promoCode: String,
    @Json(name = "user_country")
    val userCountry: String,
    @Json(name = "user_language")
    val userLanguage: String,
    @Json(name = "device_os_version")
    val deviceOsVersion: Long,
    @Json(name = "device_tablet")
    val deviceTablet: Boolean,
    @Json(name = "device_model")
    val deviceModel: String,
    @Json(name = "device_manufacturer")
    val deviceManufacturer: String,
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "device_os")
    val deviceOs: DeviceOs,
    @Json(name = "app_version")
    val appVersion: Long,
    @Json(name = "time_zone")
    val timeZone: Long,

    @Json(name = "need_display_type")
    val needDisplayType: Boolean? = null,
    @Json(name = "application_id")
    val applicationId: String? = null,
    @Json(name = "token")
    val token: String? = null,
    @Json(name = "appsflyer_id")
    val appsflyerId: String? = null,
    @Json(name = "advertising_id")
    val advertisingId: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralStatusRequest> = object : Parcelable.Creator<ReferralStatusRequest> {

            override fun createFromParcel(parcel: Parcel): ReferralStatusRequest {
                // Arguments are read positionally, so they must follow the write order exactly. A
                // null required string fails at !!, and an unknown enum name makes valueOf throw.
                return ReferralStatusRequest(
                    Purchase.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    DeviceOs.valueOf(parcel.readString()!!),
                    parcel.readLong(),
                    parcel.readLong(),
                    // presence flag, then the value itself
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            // Array slots start out as null.
            override fun newArray(size: Int): Array<ReferralStatusRequest?> = arrayOfNulls(size)
        }
    }

    /**
     * Only strings, longs and ints are written, with no file descriptors, so no content flags are
     * reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Enums travel by constant name, so renaming a constant breaks reading of data that
            // was already written.
            writeString(userPurchase.name)
            writeString(promoCode)
            writeString(userCountry)
            writeString(userLanguage)
            writeLong(deviceOsVersion)
            writeInt(if (deviceTablet) 1 else 0)
            writeString(deviceModel)
            writeString(deviceManufacturer)
            writeString(userId)
            writeString(deviceId)
            writeString(deviceOs.name)
            writeLong(appVersion)
            writeLong(timeZone)
            // For example, null writes only 0, true writes 1 then 1, and false writes 1 then 0.
            writeInt(if (needDisplayType == null) 0 else 1)
            needDisplayType?.let { writeInt(if (it) 1 else 0) }
            // Nullable strings are written directly, and readString gives null back for them.
            writeString(applicationId)
            writeString(token)
            writeString(appsflyerId)
            writeString(advertisingId)
        }
    }
}
