/*
 * Moshi adapter mapping BigInteger to and from JSON strings.
 */
package app.ray.smartdriver.detection.mobile.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigInteger

class BigIntegerAdapter {

    @FromJson
    public fun fromJson(value: String): BigInteger {
        // Non-integer text such as "1.5" throws NumberFormatException.
        return value.toBigInteger()
    }

    @ToJson
    public fun toJson(value: BigInteger): String {
        return value.toString()
    }
}
