package app.ray.smartdriver.detection.mobile.infrastructure

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

/**
 * Moshi consults adapters in registration order, so those added before KotlinJsonAdapterFactory take
 * precedence for their types.
 */
object Serializer {
    @JvmStatic
    val moshiBuilder: Moshi.Builder = Moshi.Builder()
            .add(OffsetDateTimeAdapter())
            .add(LocalDateTimeAdapter())
            .add(LocalDateAdapter())
            .add(UUIDAdapter())
            .add(ByteArrayAdapter())
            .add(URIAdapter())
            .add(KotlinJsonAdapterFactory())
            .add(BigDecimalAdapter())
            .add(BigIntegerAdapter())

    private val lazyMoshi: Lazy<Moshi> = lazy {
        moshiBuilder.build()
    }

    @JvmStatic
    val moshi: Moshi by lazyMoshi
}
