/*
 * Carries a backend status response, mapped from JSON keys by the Moshi @Json names, and lets it
 * be passed between Android components as a Parcel. writeToParcel puts the twelve fields in a
 * fixed order, and CREATOR reads them back in that same order, so adding or reordering a field
 * means changing both sides together. Each nullable number or enum is preceded by a 1/0 presence
 * flag, while strings are written directly.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReferralStatusResponse(
    @Json(name = "premium_end_time")
    val premiumEndTime: Long? = 0,
    @Json(name = "sale")
    val sale: Sale? = null,
    @Json(name = "invites")
    val invites: Long? = 0,
    @Json(name = "rides")
    val rides: Long? = 0,
    @Json(name = "invite")
    val invite: String? = "",
    @Json(name = "display_type")
    val displayType: DisplayType? = DisplayType.EMPTY,
    @Json(name = "marketing")
    val marketing: String? = "",
    @Json(name = "error_code")
    val errorCode: Long? = 0,
    @Json(name = "error_message")
    val errorMessage: String? = "",
    @Json(name = "user_revenue")
    val userRevenue: Float? = null,
    @Json(name = "user_currency")
    val userCurrency: String? = null,
    @Json(name = "user_segment")
    val userSegment: String? = null
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // The flag is written first, and the value follows only when it is present. For example, a
        // null premiumEndTime writes just 0, so the reader sees 0 and skips readLong.
        parcel.writeInt(if (premiumEndTime != null) 1 else 0)
        premiumEndTime?.let {
            parcel.writeLong(it)
        }
        parcel.writeInt(if (sale != null) 1 else 0)
        sale?.let {
            // Enums travel by constant name. On the reading side, valueOf throws if that name is
            // not a constant.
            parcel.writeString(it.name)
        }
        parcel.writeInt(if (invites != null) 1 else 0)
        invites?.let {
            parcel.writeLong(it)
        }
        parcel.writeInt(if (rides != null) 1 else 0)
        rides?.let {
            parcel.writeLong(it)
        }
        // Strings need no flag because writeString records null by itself.
        parcel.writeString(invite)
        parcel.writeInt(if (displayType != null) 1 else 0)
        displayType?.let {
            parcel.writeString(it.name)
        }
        parcel.writeString(marketing)
        parcel.writeInt(if (errorCode != null) 1 else 0)
        errorCode?.let {
            parcel.writeLong(it)
        }
        parcel.writeString(errorMessage)
        parcel.writeInt(if (userRevenue != null) 1 else 0)
        userRevenue?.let {
            parcel.writeFloat(it)
        }
        parcel.writeString(userCurrency)
        parcel.writeString(userSegment)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralStatusResponse> =
            object : Parcelable.Creator<ReferralStatusResponse> {
                // The arguments are positional and must follow the write order exactly. One
                // misplaced read shifts every later field.
                override fun createFromParcel(source: android.os.Parcel): ReferralStatusResponse =
                    ReferralStatusResponse(
                        (if (source.readInt() == 0) null else source.readLong()),
                        (if (source.readInt() == 0) null else Sale.valueOf(source.readString()!!)),
                        (if (source.readInt() == 0) null else source.readLong()),
                        (if (source.readInt() == 0) null else source.readLong()),
                        source.readString(),
                        (if (source.readInt() == 0) null else DisplayType.valueOf(source.readString()!!)),
                        source.readString(),
                        (if (source.readInt() == 0) null else source.readLong()),
                        source.readString(),
                        (if (source.readInt() == 0) null else source.readFloat()),
                        source.readString(),
                        source.readString()
                    )

                // Gives an array of the requested size filled with nulls.
                override fun newArray(size: Int): Array<ReferralStatusResponse?> =
                    arrayOfNulls(size)
            }
    }
}
