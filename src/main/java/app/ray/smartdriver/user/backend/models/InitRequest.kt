/*
 * Holds the device, user and app details sent as the JSON body of an init call; Moshi maps each
 * property to the snake_case key in its @Json annotation. It is also Parcelable, so it can travel
 * through Android Parcels. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, because a Parcel has no field names. Enums travel as their name strings and the
 * Boolean travels as an Int.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class InitRequest(
    @Json(name = "user_purchase") val userPurchase: Purchase,
    @Json(name = "push_token") val pushToken: String,
    @Json(name = "user_country") val userCountry: String,
    @Json(name = "user_language") val userLanguage: String,
    @Json(name = "device_os_version") val deviceOsVersion: Long,
    @Json(name = "device_tablet") val deviceTablet: Boolean,
    @Json(name = "device_model") val deviceModel: String,
    @Json(name = "device_manufacturer") val deviceManufacturer: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_os") val deviceOs: DeviceOs,
    @Json(name = "app_version") val appVersion: Long,
    @Json(name = "time_zone") val timeZone: Long,
    @Json(name = "app_variation") val appVariation: String? = null,
    @Json(name = "application_id") val applicationId: String? = null,
    @Json(name = "token") val token: String? = null,
    @Json(name = "appsflyer_id") val appsflyerId: String? = null,
    @Json(name = "advertising_id") val advertisingId: String? = null
) : Parcelable {


    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<InitRequest> {
            // Reads fields in exactly the order writeToParcel writes them. Each required string is
            // asserted with !!, so a parcel holding null there throws NullPointerException.
            // valueOf throws IllegalArgumentException for a name that matches no Purchase or
            // DeviceOs constant.
            override fun createFromParcel(parcel: Parcel) = InitRequest(
                userPurchase = Purchase.valueOf(parcel.readString()!!),
                pushToken = parcel.readString()!!,
                userCountry = parcel.readString()!!,
                userLanguage = parcel.readString()!!,
                deviceOsVersion = parcel.readLong(),
                deviceTablet = parcel.readInt() != 0,
                deviceModel = parcel.readString()!!,
                deviceManufacturer = parcel.readString()!!,
                userId = parcel.readString()!!,
                deviceId = parcel.readString()!!,
                deviceOs = DeviceOs.valueOf(parcel.readString()!!),
                appVersion = parcel.readLong(),
                timeZone = parcel.readLong(),
                appVariation = parcel.readString(),
                applicationId = parcel.readString(),
                token = parcel.readString(),
                appsflyerId = parcel.readString(),
                advertisingId = parcel.readString()
            )

            override fun newArray(size: Int): Array<InitRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the enum's name so that createFromParcel can restore it with Purchase.valueOf.
        dest.writeString(userPurchase.name)
        dest.writeString(pushToken)
        dest.writeString(userCountry)
        dest.writeString(userLanguage)
        dest.writeLong(deviceOsVersion)
        // Writes true as 1 and false as 0; the reader maps any nonzero value back to true.
        dest.writeInt(if (deviceTablet) 1 else 0)
        dest.writeString(deviceModel)
        dest.writeString(deviceManufacturer)
        dest.writeString(userId)
        dest.writeString(deviceId)
        dest.writeString(deviceOs.name)
        dest.writeLong(appVersion)
        dest.writeLong(timeZone)
        // The optional strings need no presence flag: writeString accepts null and readString
        // gives null back, so an absent appVariation stays null after the round trip.
        dest.writeString(appVariation)
        dest.writeString(applicationId)
        dest.writeString(token)
        dest.writeString(appsflyerId)
        dest.writeString(advertisingId)
    }
}
