/*
 * Reads and writes OffsetDateTime as ISO text that ends in an offset such as Z or +03:00, and the
 * offset is kept as written.
 */
package app.ray.smartdriver.fuel.benzuber.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter {
  @FromJson
  fun fromJson(value: String): OffsetDateTime = OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)

  @ToJson
  fun toJson(value: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
}
