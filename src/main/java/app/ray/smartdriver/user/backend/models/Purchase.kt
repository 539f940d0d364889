/*
 * Maps purchase identifiers to and from their wire strings. Moshi uses the @Json names, while
 * decode and encode convert loose values by hand. Both rely on toString returning value.
 */
package app.ray.smartdriver.user.backend.models

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import java.util.Locale

/**
* Purchase identifier
*
* Values: Free,Trial,MonthSubscription,YearSubscription,Lifetime,Pro
*/

@JsonClass(generateAdapter = false)
enum class Purchase(val value: String) {

    @Json(name = "Free")
    Free("Free"),

    @Json(name = "Trial")
    Trial("Trial"),

    @Json(name = "MonthSubscription")
    MonthSubscription("MonthSubscription"),

    @Json(name = "YearSubscription")
    YearSubscription("YearSubscription"),

    @Json(name = "Lifetime")
    Lifetime("Lifetime"),

    @Json(name = "Pro")
    Pro("Pro");

    override fun toString(): String = value

    companion object {
        
        /**
         * Matches the same constant or any value whose string equals a constant's value ignoring
         * case, so "monthsubscription" gives MonthSubscription. A null or unmatched value gives
         * null. Locale.ROOT stops the device locale from changing the lowercasing.
         */
        fun decode(data: Any?): Purchase? = data?.let { values().firstOrNull { data == it || data.toString().lowercase(Locale.ROOT) == it.toString().lowercase(Locale.ROOT) } }
        
        
        /**
         * Non-Purchase input, null included, gives null.
         */
        fun encode(data: Any?): kotlin.String? = if (data is Purchase) "$data" else null
        
    }
}
