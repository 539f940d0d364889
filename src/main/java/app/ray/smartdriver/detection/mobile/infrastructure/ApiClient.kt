/*
 * Builds Retrofit service proxies from a normalised base URL, a lazily assembled Retrofit builder
 * and an OkHttp builder, which createService joins. Converters are tried as scalars, then Moshi,
 * then any extra factory, and HTTP logging goes to a replaceable callback.
 */
package app.ray.smartdriver.detection.mobile.infrastructure

import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import retrofit2.Converter
import retrofit2.Retrofit

class ApiClient(
    private var baseUrl: String = defaultBasePath,
    private val clientBuilder: OkHttpClient.Builder? = null,
    private val serializerBuilder: Moshi.Builder = Serializer.moshiBuilder,
    private val callFactory: Call.Factory? = null,
    private val converterFactory: Converter.Factory? = null
) {
    /**
     * Lazy, so it first reads baseUrl after init has added the trailing slash.
     */
    public val retrofitBuilder: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(serializerBuilder.build()))
            .let {
                if (converterFactory != null) {
                    it.addConverterFactory(converterFactory)
                }
                else {
                    it
                }
            }
    }

    public val resolvedClientBuilder: OkHttpClient.Builder by lazy {
        clientBuilder ?: defaultClientBuilder
    }

    /**
     * Used only when no clientBuilder is given; BODY level logs headers and full bodies.
     */
    private val defaultClientBuilder: OkHttpClient.Builder by lazy {
         OkHttpClient().newBuilder()
            .addInterceptor(
                HttpLoggingInterceptor(
                    object : HttpLoggingInterceptor.Logger {
                        override fun log(message: String) {
                            // logger is read for each message, so setting it later still applies,
                            // and null drops messages.
                            logger?.invoke(message)
                        }
                    }
                ).setLevel(Level.BODY)
            )
    }

    public var logger: ((String) -> Unit)? = null

    public val defaultHeaders: MutableMap<String, String> = mutableMapOf()

    private fun ensureTrailingSlash() {
        if (baseUrl.endsWith("/").not()) {
            baseUrl = "$baseUrl/"
        }
    }

    public fun createService(serviceClass: Class<*>) : Any {
        // A given callFactory wins; otherwise each call builds a new OkHttpClient, and the shared
        // Retrofit builder is rebound to it.
        val client = callFactory ?: resolvedClientBuilder.build()
        return retrofitBuilder.callFactory(client).build().create(serviceClass)
    }

    companion object {
        /**
         * Read once, on first use, from a JVM system property with a built-in fallback.
         */
        private val lazyDefaultBasePath: Lazy<String> = lazy {
            System.getProperties().getProperty("app.ray.smartdriver.detection.mobile.baseUrl", "https://points-service.example")
        }
        val defaultBasePath: String by lazyDefaultBasePath
    }
    init {
        ensureTrailingSlash()
    }
}
