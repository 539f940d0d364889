/*
 * Holds a code-resend request for Moshi and Android Parcel use, with writeToParcel and
 * createFromParcel walking the same field sequence.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ResendCodeRequest(
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "email") val email: String,
    @Json(name = "device_os") val deviceOs: DeviceOs? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResendCodeRequest> =
            object : Parcelable.Creator<ResendCodeRequest> {
                override fun createFromParcel(source: Parcel): ResendCodeRequest {
                    return ResendCodeRequest(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        if (source.readInt() == 0) null else DeviceOs.valueOf(source.readString()!!),
                    )
                }

                override fun newArray(size: Int): Array<ResendCodeRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(deviceId)
        dest.writeString(email)
        // deviceOs is optional, so a flag comes first: null writes only 0, and a value writes 1
        // and then its enum name.
        if (deviceOs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(deviceOs.name)
        }
    }
}
