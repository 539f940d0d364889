package app.ray.smartdriver.user.backend.infrastructure

import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * By default, scalars comes before Moshi in converterFactories. Retrofit tries converters in
 * order, so plain String bodies never reach Moshi.
 */
class ApiClient(private var baseUrl: String = defaultBasePath, private val okHttpClientBuilder: OkHttpClient.Builder? = null, private val serializerBuilder: Moshi.Builder = Serializer.moshiBuilder, private val callFactory: okhttp3.Call.Factory? = null, private val callAdapterFactories: List<CallAdapter.Factory> = emptyList(), private val converterFactories: List<Converter.Factory> = listOf(ScalarsConverterFactory.create(), MoshiConverterFactory.create(serializerBuilder.build()))) {
    companion object {
        @JvmStatic
        val baseUrlKey = "app.ray.smartdriver.user.backend.baseUrl"

        @JvmStatic
        val defaultBasePath: String by lazy {
            // Read once, on first access, so a system property set later has no effect. Without
            // the property the built-in gateway URL is used.
            System.getProperties().getProperty(ApiClient.baseUrlKey, "https://gateway-service.example")
        }
    }

    init {
        normalizeBaseUrl()
    }

    private fun normalizeBaseUrl() {
        if (!baseUrl.endsWith("/")) baseUrl += "/"
    }

    /**
     * Keyed by auth name only to reject duplicates. The interceptors themselves are added to
     * clientBuilder.
     */
    private val apiAuthorizations = mutableMapOf<String, Interceptor>()

    var logger: ((String) -> Unit)? = null

    private val clientBuilder: OkHttpClient.Builder by lazy {
        okHttpClientBuilder ?: defaultClientBuilder
    }

    private inline fun <T, reified U> Iterable<T>.runOnFirst(callback: U.() -> Unit) {
        for (element in this) {
            if (element is U) {
                callback.invoke(element)
                break
            }
        }
    }

    /**
     * Shared by every createService call. callFactory is set on it again each time.
     */
    private val retrofitBuilder: Retrofit.Builder by lazy {
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .apply { callAdapterFactories.forEach { factory ->  addCallAdapterFactory(factory) } }
                .apply { converterFactories.forEach { factory -> addConverterFactory(factory) } }
    }

    private val defaultClientBuilder: OkHttpClient.Builder by lazy {
        // The lambda reads logger on every line, so withLogger takes effect even after services
        // exist. With no logger, lines are dropped. BODY level logs full request and response
        // bodies.
        OkHttpClient().newBuilder().addInterceptor(HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                logger?.invoke(message)
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY))
    }

    /**
     * Adds an authorization to be used by the client
     *
     * @param authName The authentication name of the authentication, since you
     * might have multiple interceptors for a single client
     * @param authorization An interceptor to add for ths authName
     * @return ApiClient
     */
    fun addAuthorization(authName: String, authorization: Interceptor): ApiClient {
        // A repeated name throws instead of adding a second interceptor.
        if (apiAuthorizations.containsKey(authName)) {
            throw RuntimeException("auth name $authName already in api authorizations")
        }
        apiAuthorizations[authName] = authorization
        // Has no effect on services when a callFactory was supplied, because createService then
        // uses that instead of clientBuilder.
        clientBuilder.addInterceptor(authorization)
        return this
    }

    /*
    Creates the service to make api calls.
    The given callFactory is used if set, otherwise an OkHttp client is built.
    */
    fun <S> createService(serviceClass: Class<S>): S {
        // Unless callFactory is set, a new client is built from clientBuilder on each call.
        val client = callFactory ?: clientBuilder.build()
        return retrofitBuilder.callFactory(client)
                .build()
                .create(serviceClass)
    }

    /**
     * Sets a logger that receives the HTTP log lines
     *
     * @param logger Receives each log line
     * @return ApiClient
     */
    fun withLogger(logger: (String) -> Unit): ApiClient {
        this.logger = logger
        return this
    }
}
