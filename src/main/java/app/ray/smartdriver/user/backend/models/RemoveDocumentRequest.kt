/*
 * Holds a document-removal request for Moshi serialisation and for passing through an Android
 * Parcel. writeToParcel writes the nine properties in a fixed sequence that createFromParcel reads
 * back one for one, so both must be edited together. The optional strings need no presence flag
 * because writeString and readString carry null.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class RemoveDocumentRequest(
    @Json(name = "number") val number: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_os") val deviceOs: DeviceOs,
    @Json(name = "app_version") val appVersion: Long,
    @Json(name = "time_zone") val timeZone: Long,
    @Json(name = "car_number") val carNumber: String? = null,
    @Json(name = "application_id") val applicationId: String? = null,
    @Json(name = "token") val token: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoveDocumentRequest> =
            object : Parcelable.Creator<RemoveDocumentRequest> {
                override fun createFromParcel(source: Parcel): RemoveDocumentRequest {
                    // The first three reads and deviceOs use `!!` because writeToParcel always
                    // stores non-null values in those positions.
                    return RemoveDocumentRequest(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        DeviceOs.valueOf(source.readString()!!),
                        source.readLong(),
                        source.readLong(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                    )
                }

                override fun newArray(size: Int): Array<RemoveDocumentRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(number)
        dest.writeString(userId)
        dest.writeString(deviceId)
        // Written as the enum name and restored with valueOf, which throws on a name with no
        // matching constant.
        dest.writeString(deviceOs.name)
        // appVersion and timeZone are both longs, so swapping their order in only one method would
        // still run but silently exchange the two values.
        dest.writeLong(appVersion)
        dest.writeLong(timeZone)
        dest.writeString(carNumber)
        dest.writeString(applicationId)
        dest.writeString(token)
    }
}
