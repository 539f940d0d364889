/*
 * Rebuilds GetCalculationsFilterCreatedAt by reading from and then to, matching the write order. A
 * null string that was written comes back as null.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable

class GetCalculationsFilterCreatedAtCreator : Parcelable.Creator<GetCalculationsFilterCreatedAt> {

    override fun createFromParcel(parcel: Parcel) : GetCalculationsFilterCreatedAt {
        @Suppress("Unchecked_cast") return GetCalculationsFilterCreatedAt(
            from = parcel.readString(),
            to = parcel.readString())
    }

    override fun newArray(size: Int): Array<GetCalculationsFilterCreatedAt?> {
        return arrayOfNulls(size)
    }
}
