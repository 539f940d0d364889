/*
 * Enum of display kinds, one of them with an empty value, plus the same decode/encode pair that
 * maps raw values to constants and back.
 */
package app.ray.smartdriver.user.backend.models

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = false)
enum class DisplayType(val value: String) {
	@Json(name = "") EMPTY(""),
	@Json(name = "LCD") LCD("LCD"),
	@Json(name = "OLED") OLED("OLED");

	override fun toString(): String {
		return value
	}

	companion object {
		fun decode(data: Any?): DisplayType? {
			val res = when {
				(data != null) -> {
					var result: DisplayType? = null
					val d = data.toString().lowercase()
					// Every constant is checked, either as the same instance or by its lowercase
					// text, so "lcd" decodes to LCD.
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
			val it = data as? DisplayType
			return when (it) {
				null -> null
				else -> it.toString()
			}
		}
	}
}
