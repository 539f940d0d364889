/*
 * Enumerates purchase kinds from Free to Pro as strings; Moshi uses the @Json names, and encode
 * and decode handle untyped values by hand.
 */
package app.ray.smartdriver.detection.mobile.models

import com.squareup.moshi.Json

enum class Purchase(val value: String) {
    @Json(name = "Free") Free("Free"),
    @Json(name = "Trial") Trial("Trial"),
    @Json(name = "MonthSubscription") MonthSubscription("MonthSubscription"),
    @Json(name = "YearSubscription") YearSubscription("YearSubscription"),
    @Json(name = "Lifetime") Lifetime("Lifetime"),
    @Json(name = "Pro") Pro("Pro");

    override fun toString() : String = value

    companion object {
        /**
         * Returns the enum's string, or null when data is not a Purchase, such as a raw string.
         */
        fun encode(data: Any?): String? {
            return (data as? Purchase)?.toString()
        }

        fun decode(data: Any?): Purchase? {
            if (data != null) {
                // Compares without case, e.g. "yearsubscription" yields YearSubscription; no match
                // returns null.
                val lowercaseData = data.toString().lowercase()
                for (value in Purchase.values()) {
                    if (data === value) return value
                    if (lowercaseData == value.toString().lowercase()) return value
                }
            }
            return null
        }
    }
}
