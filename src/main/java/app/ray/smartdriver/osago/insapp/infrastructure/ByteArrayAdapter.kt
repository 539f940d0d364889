package app.ray.smartdriver.osago.insapp.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Byte arrays are written as text using Charsets.UTF_8, with no Base64 step.
 */
class ByteArrayAdapter {
  @FromJson
  fun fromJson(data: String): ByteArray = data.toByteArray(Charsets.UTF_8)

  @ToJson
  fun toJson(data: ByteArray): String = data.toString(Charsets.UTF_8)
}
