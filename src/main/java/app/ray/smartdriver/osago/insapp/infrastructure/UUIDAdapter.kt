/*
 * Lets Moshi read and write UUID values as their standard hyphenated strings. A malformed string
 * throws from UUID.fromString.
 */
package app.ray.smartdriver.osago.insapp.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

class UUIDAdapter {
  @FromJson
  fun fromJson(s: String): UUID = UUID.fromString(s)

  @ToJson
  fun toJson(uuid: UUID): String = uuid.toString()
}
