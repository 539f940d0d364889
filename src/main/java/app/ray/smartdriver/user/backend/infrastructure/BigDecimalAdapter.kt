/*
 * Moshi adapter mapping BigDecimal to and from JSON strings; writing uses plain notation, so 1E+3
 * becomes "1000".
 */
package app.ray.smartdriver.user.backend.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {
    @FromJson
    fun fromJson(value: String): BigDecimal = value.toBigDecimal()

    @ToJson
    fun toJson(value: BigDecimal): String = value.toPlainString()
}
