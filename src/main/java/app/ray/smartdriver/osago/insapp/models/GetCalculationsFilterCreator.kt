/*
 * Rebuilds GetCalculationsFilter from a parcel, reading fields in the exact order writeToParcel
 * wrote them. Named arguments are evaluated in source order, so this argument list is the read
 * order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable

class GetCalculationsFilterCreator : Parcelable.Creator<GetCalculationsFilter> {

    override fun createFromParcel(parcel: Parcel) : GetCalculationsFilter {
        // For documentType, a flag of 1 is followed by the constant name, and valueOf throws
        // IllegalArgumentException for any name other than Sts or Pts. For Booleans, the pair 1, 0
        // gives false, while a lone 0 gives null and the next read belongs to the following field.
        @Suppress("Unchecked_cast") return GetCalculationsFilter(
            brand = parcel.readString(),
            createdAt = if (parcel.readInt() == 0) { null } else { GetCalculationsFilterCreatedAt.CREATOR.createFromParcel(parcel) },
            dateFrom = if (parcel.readInt() == 0) { null } else { GetCalculationsFilterDateFrom.CREATOR.createFromParcel(parcel) },
            dcNumber = parcel.readString(),
            dcValidTo = parcel.readString(),
            documentNumber = parcel.readString(),
            documentSeries = parcel.readString(),
            documentType = if (parcel.readInt() == 0) { null } else { GetCalculationsFilter.DocumentType.valueOf(parcel.readString()!!) },
            isDriversUnlimited = if (parcel.readInt() == 0) { null } else { parcel.readInt() != 0 },
            isPaid = if (parcel.readInt() == 0) { null } else { parcel.readInt() != 0 },
            model = parcel.readString(),
            power = if (parcel.readInt() == 0) { null } else { parcel.readInt() },
            registrationNumber = parcel.readString(),
            vin = parcel.readString(),
            withPrice = if (parcel.readInt() == 0) { null } else { parcel.readInt() != 0 },
            year = if (parcel.readInt() == 0) { null } else { parcel.readInt() })
    }

    override fun newArray(size: Int): Array<GetCalculationsFilter?> {
        return arrayOfNulls(size)
    }
}
