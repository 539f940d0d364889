/*
 * Holds the result of an init call: an optional promo code, a display type and an error code with
 * its message. Every property is nullable and has a default for when it is not passed. In its
 * Parcel form, strings are written directly, while the enum and the Long are each preceded by a
 * 0/1 presence flag.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class InitResponse(
    @Json(name = "promo_code") val promoCode: String? = "",
    @Json(name = "display_type") val displayType: DisplayType? = DisplayType.EMPTY,
    @Json(name = "error_code") val errorCode: Long? = 0,
    @Json(name = "error_message") val errorMessage: String? = ""
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<InitResponse> {
            // Nullable fields are preceded by a presence flag (0 = null)
            override fun createFromParcel(parcel: Parcel) = InitResponse(
                promoCode = parcel.readString(),
                displayType = parcel.readInt()
                    .takeIf { it != 0 }
                    ?.let { parcel.readString()!! }
                    ?.let { DisplayType.valueOf(it) },
                errorCode = parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                errorMessage = parcel.readString()
            )

            override fun newArray(size: Int): Array<InitResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(promoCode)
        // For example, displayType null writes only Int 0; a value writes Int 1 and then its name,
        // which is read back only after a nonzero flag.
        if (displayType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(displayType.name)
        }
        // For example, errorCode 42 writes Int 1 and then Long 42, while null writes only Int 0.
        // The writer and the reader must keep this flag in the same order.
        dest.writeInt(if (errorCode == null) 0 else 1)
        errorCode?.let(dest::writeLong)
        dest.writeString(errorMessage)
    }
}
