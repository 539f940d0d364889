/*
 * Holds a wait time in milliseconds, created directly or parsed from a JSON object read from a
 * Reader.
 */
package app.core;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class WaitTimeResponse {
    public static WaitTimeResponse create(final long nextRequestWaitMillis) {
        return new WaitTimeResponseImpl(nextRequestWaitMillis);
    }
    
    public static WaitTimeResponse parse(final Reader in) throws IOException {
        final JsonReader jsonReader = new JsonReader(in);
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Returns at the first matching field without reading the rest. For
                // {"a":1,"nextRequestWaitMillis":"5000"} it skips a and parses the string to 5000.
                // A non-numeric string throws NumberFormatException from parseLong.
                if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    if (jsonReader.peek() == JsonToken.STRING) {
                        return create(Long.parseLong(jsonReader.nextString()));
                    }
                    return create(jsonReader.nextLong());
                }
                else {
                    jsonReader.skipValue();
                }
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        }
        finally {
            // Runs on every exit, including the early returns and the missing-field error.
            jsonReader.close();
        }
    }
    
    public abstract long getNextRequestWaitMillis();
}
