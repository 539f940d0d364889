/*
 * A Gson type adapter that reads and writes dates as strings through a list of DateFormats, built
 * from either a pattern or date and time style constants. The first format in the list writes
 * every non-null date. Reading tries each format in order, then falls back to ISO 8601, and throws
 * JsonSyntaxException if that also fails. Both paths lock the shared list because DateFormat
 * instances keep mutable state. The nested factory holds the target Date class and an adjustDate
 * hook applied to each parsed value, and wraps an adapter into a TypeAdapterFactory for that
 * class.
 */
package app.core;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DefaultDateTypeAdapter extends TypeAdapter {

    public final DateAdapterFactory dateType;

    /**
     * In both constructors, index 0 holds the US-locale format, so written text does not depend on
     * the device locale. The default-locale and pre-Java 9 formats, when added, come after it and
     * only help parsing.
     */
    public final List dateFormats = new ArrayList<>();

    public abstract static class DateAdapterFactory {

        public final Class dateClass;
        /**
         * DEFAULT targets java.util.Date and returns parsed dates unchanged.
         */
        public static final DateAdapterFactory DEFAULT = new DateAdapterFactory(Date.class) {
            @Override
            public Date adjustDate(Date date) {
                return date;
            }
        };

        public DateAdapterFactory(Class dateClass) {
            this.dateClass = dateClass;
        }

        public abstract Date adjustDate(Date date);

        public final TypeAdapterFactory forStyles(int i, int i2) {
            // Builds a style-based adapter, for example forStyles(DateFormat.DEFAULT,
            // DateFormat.DEFAULT), and registers it for exactly dateClass.
            return wrap(new DefaultDateTypeAdapter(this, i, i2));
        }

        public final TypeAdapterFactory wrap(DefaultDateTypeAdapter adapter) {
            return TypeAdapters.newFactory(this.dateClass, adapter);
        }

        public final TypeAdapterFactory forPattern(String pattern) {
            return wrap(new DefaultDateTypeAdapter(this, pattern));
        }
    }

    private Date parseDate(JsonReader jsonInput) throws IOException {
        String text = jsonInput.nextString();
        synchronized (this.dateFormats) {
            Iterator it = this.dateFormats.iterator();
            while (it.hasNext()) {
                try {
                    // The first format that parses without a ParseException wins. DateFormat.parse
                    // may stop before the end of the text, so an earlier format can accept input
                    // that a later one would read differently.
                    return ((DateFormat) it.next()).parse(text);
                } catch (ParseException ignored) {
                    // try the next format
                }
            }
        }
        // none of the configured formats matched, fall back to ISO 8601
        try {
            // Reached only after every listed format has failed; ParsePosition(0) starts parsing
            // at the first character.
            return ISO8601Utils.parse(text, new ParsePosition(0));
        } catch (ParseException e) {
            // getPath adds the JSON location of the bad value to the message.
            throw new JsonSyntaxException("Failed parsing '" + text + "' as Date; at path " + jsonInput.getPath(), e);
        }
    }

    @Override
    public void write(JsonWriter jsonOutput, Object value) throws IOException {
        writeDate(jsonOutput, (Date) value);
    }

    @Override
    public Date read(JsonReader jsonInput) throws IOException {
        // A JSON null yields a null Date without calling adjustDate. The null token must still be
        // consumed so that the reader moves past it.
        if (jsonInput.peek() == JsonToken.NULL) {
            jsonInput.nextNull();
            return null;
        }
        return this.dateType.adjustDate(parseDate(jsonInput));
    }

    public void writeDate(JsonWriter jsonOutput, Date date) throws IOException {
        if (date == null) {
            jsonOutput.nullValue();
            return;
        }
        // The format is fetched outside the lock, but format runs inside it because DateFormat is
        // not thread-safe.
        DateFormat dateFormat = (DateFormat) this.dateFormats.get(0);
        String formatted;
        synchronized (this.dateFormats) {
            formatted = dateFormat.format(date);
        }
        jsonOutput.value(formatted);
    }

    @Override
    public String toString() {
        DateFormat dateFormat = (DateFormat) this.dateFormats.get(0);
        // Only SimpleDateFormat exposes a pattern; any other format is shown by its class name.
        if (dateFormat instanceof SimpleDateFormat) {
            return "DefaultDateTypeAdapter(" + ((SimpleDateFormat) dateFormat).toPattern() + ")";
        }
        return "DefaultDateTypeAdapter(" + dateFormat.getClass().getSimpleName() + ")";
    }

    public DefaultDateTypeAdapter(DateAdapterFactory dateAdapterFactory, String pattern) {
        java.util.Objects.requireNonNull(dateAdapterFactory);
        this.dateType = dateAdapterFactory;
        this.dateFormats.add(new SimpleDateFormat(pattern, Locale.US));
        // The default-locale copy is added only when the default locale differs from US, which
        // avoids trying the same format twice.
        if (!Locale.getDefault().equals(Locale.US)) {
            this.dateFormats.add(new SimpleDateFormat(pattern));
        }
    }

    public DefaultDateTypeAdapter(DateAdapterFactory dateAdapterFactory, int i, int i2) {
        java.util.Objects.requireNonNull(dateAdapterFactory);
        this.dateType = dateAdapterFactory;
        this.dateFormats.add(DateFormat.getDateTimeInstance(i, i2, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            this.dateFormats.add(DateFormat.getDateTimeInstance(i, i2));
        }
        // On Java 9 and later, adds the US format in its pre-Java 9 shape as a last parse attempt,
        // so text written in that older shape still reads.
        if (JavaVersion.isJava9OrLater()) {
            this.dateFormats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(i, i2));
        }
    }
}
