/*
 * Moshi adapter mapping BigDecimal to and from JSON strings.
 */
package app.ray.smartdriver.detection.mobile.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {

    @FromJson
    public fun fromJson(value: String): BigDecimal {
        return value.toBigDecimal()
    }

    @ToJson
    public fun toJson(value: BigDecimal): String {
        // toPlainString avoids exponents, so 1E+3 is written as "1000".
        return value.toPlainString()
    }
}
