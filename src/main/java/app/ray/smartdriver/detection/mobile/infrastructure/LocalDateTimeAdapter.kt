/*
 * Moshi adapter mapping LocalDateTime to and from ISO date-time strings without an offset.
 */
package app.ray.smartdriver.detection.mobile.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter {

    @FromJson
    public fun fromJson(value: String): LocalDateTime {
        // Seconds and fractions are optional on input; an offset throws DateTimeParseException.
        return LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    }

    @ToJson
    public fun toJson(value: LocalDateTime): String {
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)
    }
}
