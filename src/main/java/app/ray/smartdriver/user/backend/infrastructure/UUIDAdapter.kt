/*
 * Moshi adapter mapping UUID to and from its standard string form; invalid text makes
 * UUID.fromString throw.
 */
package app.ray.smartdriver.user.backend.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

class UUIDAdapter {
    @FromJson
    fun fromJson(s: String): UUID =
            UUID.fromString(s)

    @ToJson
    fun toJson(uuid: UUID): String = uuid.toString()
}
