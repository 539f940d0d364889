/*
 * Turns a base URL and an OkHttp client into Retrofit service implementations. createService
 * builds a fresh Retrofit from a lazily made builder on each call, using whatever httpClient holds
 * at that moment and Moshi from Serializer for bodies.
 */
package app.ray.smartdriver.osago.insapp.infrastructure

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiClient(
  baseUrl: String,
  okHttpClient: OkHttpClient
) {
  private var basePath: String
  var httpClient: OkHttpClient

  protected val retrofitBuilder: Retrofit.Builder by lazy {
    Retrofit.Builder()
        .baseUrl(basePath)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(Serializer.getMoshi()))
  }

  init {
    this.basePath = baseUrl
    this.httpClient = okHttpClient
    ensureTrailingSlash()
  }

  fun <S : Any> createService(serviceClass: Class<S>): S {
    return retrofitBuilder.client(httpClient).build().create(serviceClass)
  }

  private fun ensureTrailingSlash() {
    // Retrofit rejects a base URL whose path lacks a trailing slash. For example, "…/v2" becomes
    // "…/v2/", so "auth" then resolves under v2.
    if (!basePath.endsWith("/")) {
      basePath += "/"
    }
  }

  companion object {
    private val defaultBasePath: Lazy<String> =
        lazy {
          System.getProperties().getProperty("app.ray.smartdriver.osago.insapp.baseUrl", "https://api.insapp.ru/v2")
        }
  }
}
