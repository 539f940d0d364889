/*
 * Carries a client's email and phone and writes them to a Parcel as two strings in that order.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Client(
    @Suppress("PropertyName")
    @Json(name = "email")
    val email: String,

    @Suppress("PropertyName")
    @Json(name = "phone")
    val phone: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Client> {
            // Reads the two strings back in the order they were written; the !! makes a null
            // string in the Parcel throw instead of building a Client.
            override fun createFromParcel(parcel: Parcel) = Client(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Client>(size)
        }
    }
}
