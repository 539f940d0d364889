package app.ray.smartdriver.osago.insapp.infrastructure

import com.squareup.moshi.Moshi
import java.util.Date
import app.core.d14
import app.core.vh6

object Serializer {
  @JvmStatic
  fun getMoshi(): Moshi = this.moshi.value

  /**
   * Built once on the first getMoshi() call; adapters added to moshiBuilder after that are
   * ignored.
   */
  private val moshi: kotlin.Lazy<com.squareup.moshi.Moshi> =
      lazy {
        this.moshiBuilder.build()
      }

  @JvmStatic
  val moshiBuilder: Moshi.Builder = Moshi.Builder()
      .add(Date::class.java, vh6().f())
      .add(UUIDAdapter())
      .add(ByteArrayAdapter())
      .add(d14())
}
