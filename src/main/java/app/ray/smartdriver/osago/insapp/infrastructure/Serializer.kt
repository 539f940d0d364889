/*
 * Holds one shared Moshi configuration. The date, UUID and byte-array adapters are registered
 * ahead of the reflective Kotlin factory, so they take precedence. getMoshi builds the
 * configuration once, on first use, so anything added to moshiBuilder after that is ignored.
 */
package app.ray.smartdriver.osago.insapp.infrastructure

import com.squareup.moshi.Moshi
import java.util.Date
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object Serializer {
  @JvmStatic
  fun getMoshi(): Moshi = this.moshi.value

  private val moshi: kotlin.Lazy<com.squareup.moshi.Moshi> =
      lazy {
        this.moshiBuilder.build()
      }

  @JvmStatic
  val moshiBuilder: Moshi.Builder = Moshi.Builder()
      .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
      .add(UUIDAdapter())
      .add(ByteArrayAdapter())
      .add(KotlinJsonAdapterFactory())
}
