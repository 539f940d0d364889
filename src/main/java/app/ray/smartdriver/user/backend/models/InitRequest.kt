package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import core.JsonName

data class InitRequest(
    @JsonName(name = "user_purchase") val userPurchase: Purchase,
    @JsonName(name = "push_token") val pushToken: String,
    @JsonName(name = "user_country") val userCountry: String,
    @JsonName(name = "user_language") val userLanguage: String,
    @JsonName(name = "device_os_version") val deviceOsVersion: Long,
    @JsonName(name = "device_tablet") val deviceTablet: Boolean,
    @JsonName(name = "device_model") val deviceModel: String,
    @JsonName(name = "device_manufacturer") val deviceManufacturer: String,
    @JsonName(name = "user_id") val userId: String,
    @JsonName(name = "device_id") val deviceId: String,
    @JsonName(name = "device_os") val deviceOs: DeviceOs,
    @JsonName(name = "app_version") val appVersion: Long,
    @JsonName(name = "time_zone") val timeZone: Long,
    @JsonName(name = "app_variation") val appVariation: String? = null,
    @JsonName(name = "application_id") val applicationId: String? = null,
    @JsonName(name = "token") val token: String? = null,
    @JsonName(name = "appsflyer_id") val appsflyerId: String? = null,
    @JsonName(name = "advertising_id") val advertisingId: String? = null
) : Parcelable {


    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<InitRequest> {
            // Reads fields in exactly the order writeToParcel writes them. Adding, removing or
            // reordering a field means changing both methods, or later values are misread.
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

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are written by name, so renaming a Purchase or DeviceOs constant makes valueOf
        // throw IllegalArgumentException on a parcel written with the old name.
        dest.writeString(userPurchase.name)
        dest.writeString(pushToken)
        dest.writeString(userCountry)
        dest.writeString(userLanguage)
        dest.writeLong(deviceOsVersion)
        // The Boolean is stored as an int, 1 for true and 0 for false. The reader treats any
        // non-zero value as true.
        dest.writeInt(if (deviceTablet) 1 else 0)
        dest.writeString(deviceModel)
        dest.writeString(deviceManufacturer)
        dest.writeString(userId)
        dest.writeString(deviceId)
        dest.writeString(deviceOs.name)
        dest.writeLong(appVersion)
        dest.writeLong(timeZone)
        // writeString accepts null and readString gives it back, so these optional fields need no
        // presence flag, unlike the Long and enum fields in InitResponse.
        dest.writeString(appVariation)
        dest.writeString(applicationId)
        dest.writeString(token)
        dest.writeString(appsflyerId)
        dest.writeString(advertisingId)
    }
}
