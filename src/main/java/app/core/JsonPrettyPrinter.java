/*
 * Declares the callbacks a pretty printer implements to lay out JSON through a Jackson
 * JsonGenerator. They cover separators between root values, object entries, field names and
 * values, and array values, plus the start and end of objects and arrays.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.core.util.Separators;

public interface JsonPrettyPrinter {
    /**
     * Jackson's default separator set, shared by every implementation, together with a
     * single-space string.
     */
    final static Separators separators = Separators.createDefaultInstance();
    final static SerializedString SPACE = new SerializedString(" ");

    void writeRootValueSeparator(JsonGenerator g);

    void writeStartObject(JsonGenerator g);

    void writeObjectEntrySeparator(JsonGenerator g);

    void writeObjectFieldValueSeparator(JsonGenerator g);

    void writeArrayValueSeparator(JsonGenerator g);

    void writeStartArray(JsonGenerator g);

    void writeEndArray(JsonGenerator g, int nrOfValues);

    void writeEndObject(JsonGenerator g);

    void writeObjectEntries(JsonGenerator g, int nrOfEntries);

    void writeArrayValues(JsonGenerator g);
}
