/*
 * Moshi adapter mapping BigInteger to and from JSON strings; a non-numeric string makes fromJson
 * throw NumberFormatException.
 */
package app.ray.smartdriver.user.backend.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigInteger

class BigIntegerAdapter {
    @FromJson
    fun fromJson(value: String): BigInteger = value.toBigInteger()

    @ToJson
    fun toJson(value: BigInteger): String = value.toString()
}
