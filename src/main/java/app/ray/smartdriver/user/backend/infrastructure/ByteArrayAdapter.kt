/*
 * Moshi adapter mapping ByteArray to and from a JSON string as UTF-8 text, not Base64.
 */
package app.ray.smartdriver.user.backend.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter {
    @FromJson
    fun fromJson(data: String): ByteArray =
            data.toByteArray()

    @ToJson
    fun toJson(data: ByteArray): String = String(data, Charsets.UTF_8)
}
