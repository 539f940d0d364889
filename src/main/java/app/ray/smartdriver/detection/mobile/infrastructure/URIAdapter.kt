/*
 * Moshi adapter mapping URI to and from its string form.
 */
package app.ray.smartdriver.detection.mobile.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.net.URI

class URIAdapter {
    /**
     * Invalid syntax throws IllegalArgumentException.
     */
    @FromJson
    public fun fromJson(s: String): URI = URI.create(s)

    @ToJson
    public fun toJson(uri: URI): String = uri.toString()
}
