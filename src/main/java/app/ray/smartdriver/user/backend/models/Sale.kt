/*
 * Enumerates sale levels serialized by their value strings, with helpers converting between
 * constants and raw values.
 */
package app.ray.smartdriver.user.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Sale(val value: String) {
    @Json(name = "Empty" ) Empty ("Empty"),
    @Json(name = "Medium") Medium("Medium"),
    @Json(name = "Super" ) Super ("Super");

    override fun toString(): String {
        return this.value
    }

    companion object {
        fun encode(data: Any?): String? = (data as? Sale)?.toString()
        /**
         * Matches the constant itself or its value ignoring case, so "medium" gives Medium;
         * anything else gives null.
         */
        fun decode(data: Any?): Sale?   = Sale.values().firstOrNull { it == data || it.toString().lowercase() == data?.toString()?.lowercase() }
    }
}
