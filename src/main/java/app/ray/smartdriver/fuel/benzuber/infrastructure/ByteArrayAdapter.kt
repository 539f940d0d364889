/*
 * Maps ByteArray to a JSON string by character encoding, with no Base64 step.
 */
package app.ray.smartdriver.fuel.benzuber.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter {
    @FromJson
    fun fromJson(data: String): ByteArray {
        // Encodes as UTF-8; toJson decodes with UTF-8 too, so bytes that are not valid UTF-8 come
        // back altered.
        return data.toByteArray()
    }

    @ToJson
    fun toJson(data: ByteArray): String {
        return String(data)
    }
}
