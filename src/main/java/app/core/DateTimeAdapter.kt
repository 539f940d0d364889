/*
 * Round-trips a DateTime through a single JSON number.
 */
package app.core

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.DateTime
import java.lang.reflect.Type

/** Gson adapter that stores a Joda DateTime as its epoch milliseconds. */
class DateTimeAdapter : JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
    /**
     * Writes only the instant, so the time zone is dropped.
     */
    override fun serialize(src: DateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.millis)

    /**
     * Reads the value back in the default time zone; a non-numeric element throws.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DateTime =
        DateTime(json.asLong)
}
