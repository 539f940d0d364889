/*
 * Names the device platform as a string enum; Moshi uses the @Json names, while encode and decode
 * convert untyped values by hand.
 */
package app.ray.smartdriver.detection.mobile.models

import com.squareup.moshi.Json

enum class DeviceOs(val value: String) {
    @Json(name = "iPhone") IPhone("iPhone"),
    @Json(name = "Android") Android("Android");

    override fun toString() : String = value

    companion object {
        fun encode(data: Any?): String? {
            return (data as? DeviceOs)?.toString()
        }

        fun decode(data: Any?): DeviceOs? {
            if (data != null) {
                // Matching ignores case, so "ANDROID" or "android" yields Android; null or
                // unmatched input returns null.
                val lowercaseData = data.toString().lowercase()
                for (value in DeviceOs.values()) {
                    if (data === value) return value
                    if (lowercaseData == value.toString().lowercase()) return value
                }
            }
            return null
        }
    }
}
