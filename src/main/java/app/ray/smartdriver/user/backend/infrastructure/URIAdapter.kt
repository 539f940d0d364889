/*
 * Moshi adapter mapping URI to and from JSON strings; a malformed string makes URI.create throw
 * IllegalArgumentException.
 */
package app.ray.smartdriver.user.backend.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.net.URI

class URIAdapter {
    @FromJson
    fun fromJson(s: String): URI =
            URI.create(s)

    @ToJson
    fun toJson(uri: URI): String = uri.toString()
}
