/*
 * Rebuilds ErrorResponseData from a parcel by reading the flag, the count and then each Error
 * entry, in the order writeToParcel wrote them.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable

class ErrorResponseDataCreator : Parcelable.Creator<ErrorResponseData> {

    override fun createFromParcel(parcel: Parcel) : ErrorResponseData {
        // A count of 0 gives an empty list, not null; only a 0 flag gives null.
        @Suppress("Unchecked_cast") return ErrorResponseData(
            errors = if (parcel.readInt() == 0) { null } else { val n = parcel.readInt(); val v = ArrayList<Error>( n ); for(i: Int in 0 until n) { val e = Error.CREATOR.createFromParcel(parcel); v.add(e) }; v })
    }

    override fun newArray(size: Int): Array<ErrorResponseData?> {
        return arrayOfNulls(size)
    }
}
