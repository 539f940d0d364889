package app.ray.smartdriver.user.backend.models

import app.core.is3
import app.core.vr3

@is3(generateAdapter = false)
enum class DisplayType(val value: String) {
	@vr3(name = "") EMPTY(""),
	@vr3(name = "LCD") LCD("LCD"),
	@vr3(name = "OLED") OLED("OLED");

	override fun toString(): String {
		return value
	}

	companion object {
		/**
		 * Matching ignores case, so "oled" gives OLED. Null or an unmatched string gives null
		 * instead of throwing.
		 */
		fun decode(data: Any?): DisplayType? {
			val res = when {
				(data != null) -> {
					var result: DisplayType? = null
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
			// Anything that is not a DisplayType encodes to null.
			val it = data as? DisplayType
			return when (it) {
				null -> null
				else -> it.toString()
			}
		}
	}
}
