/*
 * Enum of device platforms whose wire value is also its toString, with decode and encode helpers
 * that convert between raw values and enum constants.
 */
package app.ray.smartdriver.user.backend.models

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = false)
enum class DeviceOs(val value: String) {
	@Json(name = "iPhone") IPhone("iPhone"),
	@Json(name = "Android") Android("Android");

	override fun toString(): String {
		return value
	}

	companion object {
		fun decode(data: Any?): DeviceOs? {
			val res = when {
				(data != null) -> {
					var result: DeviceOs? = null
					// Matching ignores case, so "android" or "ANDROID" decodes to Android; null
					// input, or input that matches no constant, yields null.
					val d = data.toString().lowercase()
					values().forEach {
						when {
							(data === it) -> result = it
							(d == it.toString().lowercase()) -> result = it
						}
					}
					result
				}
				else -> null
			}
			return res
		}

		fun encode(data: Any?): String? {
			val it = data as? DeviceOs
			return when (it) {
				null -> null
				else -> it.toString()
			}
		}
	}
}
