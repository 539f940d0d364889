/*
 * Request body holding a single email, which is the only value written to and read from the
 * Parcel.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DeleteAccountRequest (
	@Json(name = "email") val email: String
) : Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(email)
	}

	companion object {
		@JvmField 
		val CREATOR = object : Parcelable.Creator<DeleteAccountRequest> {
			override fun createFromParcel(parcel: Parcel) = DeleteAccountRequest(
				parcel.readString()!!
			)

			override fun newArray(size: Int): Array<DeleteAccountRequest?> = kotlin.arrayOfNulls(size)
		}
	}
}
