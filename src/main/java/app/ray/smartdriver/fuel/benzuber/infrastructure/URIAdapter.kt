/*
 * Converts java.net.URI to and from its string form for Moshi.
 */
package app.ray.smartdriver.fuel.benzuber.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.net.URI

public class URIAdapter {
    @FromJson
    fun fromJson(s: String): URI {
        // URI.create throws IllegalArgumentException on malformed text, such as text with
        // unescaped spaces.
        return URI.create(s)
    }

    @ToJson
    fun toJson(uri: URI): String {
        return uri.toString()
    }
}
