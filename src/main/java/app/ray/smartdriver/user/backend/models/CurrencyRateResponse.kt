/*
 * Holds a currency rate snapshot (update time, base currency and rates keyed by string) and writes
 * it to and reads it from a Parcel in matching order.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class CurrencyRateResponse (
	@Json(name = "update_timestamp_in_milliseconds") val updateTimestampInMilliseconds: Long? = 0,
	@Json(name = "base_currency") val baseCurrency: String? = "",
	@Json(name = "rates") val rates: Map<String, Float>? = null
) : Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (updateTimestampInMilliseconds == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(updateTimestampInMilliseconds)
		}
		parcel.writeString(baseCurrency)
		// The map is stored as a presence marker, then its size, then key/float pairs; for
		// example, a map with two rates writes 1, 2 and then two key-value pairs.
		if (rates == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(rates.size)
			rates.forEach {
				parcel.writeString(it.key)
				parcel.writeFloat(it.value)
			}

		}
	}

	companion object {
		@JvmField 
		val CREATOR = object : Parcelable.Creator<CurrencyRateResponse> {
			override fun createFromParcel(parcel: Parcel) = CurrencyRateResponse(
				if (parcel.readInt() == 0) null else parcel.readLong(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else linkedMapOf<String, Float>().apply {
					repeat(parcel.readInt()) {
						put(parcel.readString()!!, parcel.readFloat())
					}
				}
			)

			override fun newArray(size: Int): Array<CurrencyRateResponse?> = kotlin.arrayOfNulls(size)
		}
	}
}
