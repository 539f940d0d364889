/*
 * Holds an optional action, whose only constant is CheckSms, and an optional insurer number,
 * mapped from JSON by Moshi and carried as a Parcelable. Each field is preceded by a 0/1 presence
 * flag, and the constructor reads action first and then insurer, matching writeToParcel.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class InsurerResultNeedAction(
    @Json(name = "action")
    private val action: Action?,
    @Json(name = "insurer")
    val insurer: Int?
) : Parcelable {

    enum class Action(val value: String) {
        @Json(name = "check_sms")
        CheckSms("check_sms")
    }

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Action.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0)
            parcel.readInt()
        else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The constant name CheckSms is written rather than its value check_sms, since the
            // reader restores it with Action.valueOf.
            parcel.writeString(action.name)
        }
        if (insurer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(insurer)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsurerResultNeedAction> {
        override fun createFromParcel(parcel: Parcel): InsurerResultNeedAction {
            return InsurerResultNeedAction(parcel)
        }

        override fun newArray(size: Int): Array<InsurerResultNeedAction?> {
            return arrayOfNulls(size)
        }
    }
}
