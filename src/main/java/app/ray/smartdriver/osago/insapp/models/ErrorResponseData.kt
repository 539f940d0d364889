/*
 * Carries the "errors" list from a JSON error body and lets it travel in a Parcel.
 * ErrorResponseDataCreator must read back exactly what writeToParcel writes, in the same order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ErrorResponseData(
    @Json(name = "errors")
    val errors: List<Error>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A leading 0 marks a null list. Otherwise it writes 1, then the size, then each
            // entry, so an empty list writes 1 then 0.
            if (errors == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(errors.size)
                for (v in errors) {
                    v.writeToParcel(parcel, flags)
                }
            }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorResponseData> = ErrorResponseDataCreator()
    }
}
