/*
 * Converts BigInteger to and from its decimal text in JSON for Moshi.
 */
package app.ray.smartdriver.fuel.benzuber.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigInteger

class BigIntegerAdapter {
  @FromJson
  fun fromJson(value: String): BigInteger = BigInteger(value)

  @ToJson
  fun toJson(value: BigInteger): String = value.toString()
}
