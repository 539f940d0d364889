/*
 * Holds the JSON body of a login call: an email, the user and device ids and the device OS. Its
 * Parcelable form writes the four values as strings in declared order, with the enum written as
 * its name.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class LoginRequest(
    @Json(name = "email") val email: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_os") val deviceOs: DeviceOs
) : Parcelable {


    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginRequest> {
            // Reads the fields in writeToParcel's order and requires all four to be non-null. An
            // unknown OS name makes DeviceOs.valueOf throw.
            override fun createFromParcel(parcel: Parcel) = LoginRequest(
                email = parcel.readString()!!,
                userId = parcel.readString()!!,
                deviceId = parcel.readString()!!,
                deviceOs = DeviceOs.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<LoginRequest?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(userId)
        dest.writeString(deviceId)
        dest.writeString(deviceOs.name)
    }
}
