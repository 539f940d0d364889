/*
 * Converts UUID to and from its hyphenated text form for Moshi.
 */
package app.ray.smartdriver.fuel.benzuber.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

public class UUIDAdapter {
      @FromJson
      fun fromJson(s: String): UUID {
          // Malformed text throws IllegalArgumentException, and toString always writes lowercase
          // hex.
          return UUID.fromString(s)
      }

      @ToJson
      fun toJson(uuid: UUID): String {
          return uuid.toString()
      }
  }
