/*
 * Moshi adapter mapping OffsetDateTime to and from ISO date-time strings that carry an offset.
 */
package app.ray.smartdriver.detection.mobile.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter {

    @FromJson
    public fun fromJson(value: String): OffsetDateTime {
        // The offset, such as Z or +02:00, is required; without it parsing throws.
        return OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    @ToJson
    public fun toJson(value: OffsetDateTime): String {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
    }
}
