/*
 * Maps purchase error codes to and from their wire strings. The strings keep underscores that the
 * constant names drop.
 */
package app.ray.smartdriver.user.backend.models

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import java.util.Locale

/**
* Purchase error code
*
* Values: SUCCESS,INTERNALERROR,NOTFOUND,ALREADYOWNED,USERNOTFOUND
*/

@JsonClass(generateAdapter = false)
enum class PurchaseErrorCode(val value: String) {

    @Json(name = "SUCCESS")
    SUCCESS("SUCCESS"),

    @Json(name = "INTERNAL_ERROR")
    INTERNALERROR("INTERNAL_ERROR"),

    @Json(name = "NOT_FOUND")
    NOTFOUND("NOT_FOUND"),

    @Json(name = "ALREADY_OWNED")
    ALREADYOWNED("ALREADY_OWNED"),

    @Json(name = "USER_NOT_FOUND")
    USERNOTFOUND("USER_NOT_FOUND");

    override fun toString(): String = value

    companion object {
        
        /**
         * Compares against value through toString, not the constant name. So "already_owned"
         * decodes to ALREADYOWNED, but "ALREADYOWNED" matches nothing and gives null. Null input
         * also gives null.
         */
        fun decode(data: Any?): PurchaseErrorCode? = data?.let { values().firstOrNull { data == it || data.toString().lowercase(Locale.ROOT) == it.toString().lowercase(Locale.ROOT) } }
        
        
        /**
         * Returns the underscored wire string, such as "USER_NOT_FOUND", and null for any other
         * type.
         */
        fun encode(data: Any?): kotlin.String? = if (data is PurchaseErrorCode) "$data" else null
        
    }
}
