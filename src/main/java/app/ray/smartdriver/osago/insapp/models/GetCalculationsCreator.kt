/*
 * Reads a GetCalculations back from a parcel. Each field has one presence flag, followed by that
 * type's CREATOR data when the flag is not 0.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable

class GetCalculationsCreator : Parcelable.Creator<GetCalculations> {

    override fun createFromParcel(parcel: Parcel) : GetCalculations {
        // Kotlin evaluates named arguments in the order they appear here, so the reads run filter,
        // pagination, sort, matching the write order.
        @Suppress("Unchecked_cast") return GetCalculations(
            filter = if (parcel.readInt() == 0) { null } else { GetCalculationsFilter.CREATOR.createFromParcel(parcel) },
            pagination = if (parcel.readInt() == 0) { null } else { GetCalculationsPagination.CREATOR.createFromParcel(parcel) },
            sort = if (parcel.readInt() == 0) { null } else { GetCalculationsSort.CREATOR.createFromParcel(parcel) })
    }

    override fun newArray(size: Int): Array<GetCalculations?> {
        return arrayOfNulls(size)
    }
}
