/*
 * Decodes a Retrofit response's error body into T, returning null when there is no error body.
 */
package app.ray.smartdriver.user.backend.infrastructure

import com.squareup.moshi.Moshi
import retrofit2.Response

inline fun <reified T: Any> Response<*>.getErrorResponse(serializerBuilder: Moshi.Builder = Serializer.moshiBuilder): T? {
    val moshi = serializerBuilder.build().adapter(T::class.java)
    // string() consumes the error body, so call this at most once per response.
    val json = this.errorBody()?.string()
    return if (json != null) moshi.fromJson(json) else null
}
