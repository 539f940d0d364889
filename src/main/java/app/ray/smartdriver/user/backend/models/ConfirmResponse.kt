/*
 * Carries the backend's confirmation result (error fields, account and promo identifiers, a
 * creation time and documents) and converts it to and from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order and with the same presence
 * markers, so a change to one must be mirrored in the other.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.ray.billing.play.sources.network.backend.models.Document
import com.squareup.moshi.Json

data class ConfirmResponse (
	@Json(name = "error_code") val errorCode: Int? = 0,
	@Json(name = "error_message") val errorMessage: String? = "",
	@Json(name = "account_id") val accountId: String? = null,
	@Json(name = "account_promo_code") val accountPromoCode: String? = null,
	@Json(name = "user_promo_code") val userPromoCode: String? = null,
	@Json(name = "first_user_created") val firstUserCreated: Long? = null,
	@Json(name = "documents") val documents: List<Document>? = null
) : Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Nullable numbers get a 0/1 presence marker before the value, so a null survives the
		// round trip instead of turning into 0.
		if (errorCode == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(errorCode)
		}
		parcel.writeString(errorMessage)
		parcel.writeString(accountId)
		parcel.writeString(accountPromoCode)
		parcel.writeString(userPromoCode)
		if (firstUserCreated == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(firstUserCreated)
		}
		if (documents == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The count goes first so the reader knows how many Document records to read back;
			// each record is written by Document itself.
			parcel.writeInt(documents.size)
			documents.forEach {
				it.writeToParcel(parcel, flags)
			}

		}
	}

	companion object {
		@JvmField 
		val CREATOR = object : Parcelable.Creator<ConfirmResponse> {
			override fun createFromParcel(parcel: Parcel) = ConfirmResponse(
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readLong(),
				if (parcel.readInt() == 0) null else mutableListOf<Document>().apply {
					// Reads exactly the count written earlier and rebuilds each entry with
					// Document's own parcel creator.
					repeat(parcel.readInt()) {
						add(parcelableCreator<Document>().createFromParcel(parcel))
					}
				}
			)

			override fun newArray(size: Int): Array<ConfirmResponse?> = kotlin.arrayOfNulls(size)
		}
	}
}
