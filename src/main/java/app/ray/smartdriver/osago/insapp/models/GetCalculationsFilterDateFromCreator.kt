/*
 * Rebuilds GetCalculationsFilterDateFrom by reading from and then to, the order writeToParcel
 * uses; newArray returns an array of nulls of the requested size.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable

class GetCalculationsFilterDateFromCreator : Parcelable.Creator<GetCalculationsFilterDateFrom> {

    override fun createFromParcel(parcel: Parcel) : GetCalculationsFilterDateFrom {
        @Suppress("Unchecked_cast") return GetCalculationsFilterDateFrom(
            from = parcel.readString(),
            to = parcel.readString())
    }

    override fun newArray(size: Int): Array<GetCalculationsFilterDateFrom?> {
        return arrayOfNulls(size)
    }
}
