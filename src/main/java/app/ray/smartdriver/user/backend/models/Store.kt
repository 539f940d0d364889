/*
 * Enumerates store names serialized as their value strings; encode returns that string for a Store
 * and null for anything else.
 */
package app.ray.smartdriver.user.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Store(val value: String) {
    @Json(name = "Apple"  ) Apple  ("Apple"  ),
    @Json(name = "Google" ) Google ("Google" ),
    @Json(name = "Tinkoff") Tinkoff("Tinkoff");

    override fun toString(): String {
        return this.value
    }

    companion object {
        fun encode(data: Any?): String? = (data as? Store)?.toString()
        /**
         * Compares case-insensitively, so "google" or "GOOGLE" both give Google; null or unknown
         * input gives null.
         */
        fun decode(data: Any?): Store?  = Store.values().firstOrNull { it == data || it.toString().lowercase() == data?.toString()?.lowercase() }
    }
}
