/*
 * Moshi adapter mapping UUID to and from its hyphenated string form.
 */
package app.ray.smartdriver.detection.mobile.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

class UUIDAdapter {

    /**
     * Malformed text throws IllegalArgumentException.
     */
    @FromJson
    public fun fromJson(s: String): UUID = UUID.fromString(s)

    @ToJson
    public fun toJson(uuid: UUID): String = uuid.toString()
}
