/*
 * Defines point types, with Ambush as the only one; encode and decode convert untyped values to
 * and from its string.
 */
package app.ray.smartdriver.detection.mobile.models

import com.squareup.moshi.Json

enum class PointType(val value: String) {
    @Json(name = "Ambush") Ambush("Ambush");

    override fun toString() : String = value

    companion object {
        fun encode(data: Any?): String? {
            return (data as? PointType)?.toString()
        }

        /**
         * Any value whose toString equals "ambush" in any case decodes to Ambush; everything else,
         * including null, gives null.
         */
        fun decode(data: Any?): PointType? {
            if (data != null) {
                val lowercaseData = data.toString().lowercase()
                for (value in PointType.values()) {
                    if (data === value) return value
                    if (lowercaseData == value.toString().lowercase()) return value
                }
            }
            return null
        }
    }
}
