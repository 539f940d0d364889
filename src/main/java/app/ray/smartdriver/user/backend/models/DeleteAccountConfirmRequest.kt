/*
 * Request body that pairs a confirmation code with an email and is parcelled by writing the two
 * strings in order.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DeleteAccountConfirmRequest (
	@Json(name = "confirmation_code") val confirmationCode: String,
	@Json(name = "email") val email: String
) : Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(confirmationCode)
		parcel.writeString(email)
	}

	companion object {
		@JvmField 
		val CREATOR = object : Parcelable.Creator<DeleteAccountConfirmRequest> {
			override fun createFromParcel(parcel: Parcel) = DeleteAccountConfirmRequest(
				parcel.readString()!!,
				parcel.readString()!!
			)

			override fun newArray(size: Int): Array<DeleteAccountConfirmRequest?> = kotlin.arrayOfNulls(size)
		}
	}
}
