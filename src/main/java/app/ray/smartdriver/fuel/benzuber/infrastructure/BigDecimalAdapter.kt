/*
 * Converts BigDecimal to and from JSON text for Moshi.
 */
package app.ray.smartdriver.fuel.benzuber.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {
  @FromJson
  fun fromJson(value: String): BigDecimal = BigDecimal(value)

  /**
   * toPlainString avoids exponent form, so 1E+3 is written as 1000.
   */
  @ToJson
  fun toJson(value: BigDecimal): String = value.toPlainString()
}
