package app.ray.smartdriver.osago.insapp.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.core.jm0

/**
 * Byte arrays are written as text using jm0.b, with no Base64 step.
 */
class ByteArrayAdapter {
  @FromJson
  fun fromJson(data: String): ByteArray = data.toByteArray(jm0.b)

  @ToJson
  fun toJson(data: ByteArray): String = data.toString(jm0.b)
}
