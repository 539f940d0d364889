/*
 * Holds the service clients for the user backend. The config client is built when the object
 * loads, from a fixed proxy URL. The other five are built by initApi from a base URL read from
 * remote config.
 */
package app.ray.smartdriver.user.backend

import app.core.Logger2
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.user.backend.apis.AccountApi
import app.ray.smartdriver.user.backend.apis.ConfigApi
import app.ray.smartdriver.user.backend.apis.DefaultApi
import app.ray.smartdriver.user.backend.apis.FinesApi
import app.ray.smartdriver.user.backend.apis.OsagoApi
import app.ray.smartdriver.user.backend.apis.ReferralApi
import app.ray.smartdriver.user.backend.infrastructure.ApiClient
import app.ray.smartdriver.user.backend.models.SuggestCity
import okhttp3.OkHttpClient

object UserApi {

    private const val TAG = "UserApi"

    private const val PROXY_URL = "https://api.backend.example/users/"

    private const val PROXY_URL_DEV = "https://api.backend.example/users-dev/"

    private const val API_URL_DEV = "https://users-dev.backend.example/"

    /**
     * This is lateinit, so reading it or the other four before initApi throws
     * UninitializedPropertyAccessException.
     */
    lateinit var OSAGO: OsagoApi

    lateinit var REFERRAL: ReferralApi

    lateinit var FINES: FinesApi

    lateinit var ACCOUNT: AccountApi

    lateinit var USER: DefaultApi

    val CONFIG = apiClient(PROXY_URL, ConfigApi::class.java)

    /**
     * Each service gets its own OkHttp client from a fresh builder.
     */
    private fun <T> apiClient(url: String, clazz: Class<T>) =
        ApiClient(url, OkHttpClient().newBuilder()).createService(clazz)

    fun baseUrl(): String {
        val configUrl = GoogleProxy.getInstance().getStringValue("api_users_url")
        // This strips the path suffix, so "H/_ah/api/users/v1/" becomes "H/".
        return configUrl.replace("_ah/api/users/v1/", "")
    }

    /**
     * Calling it again rebuilds all five clients against the current remote config value.
     */
    fun initApi() {
        val baseUrl = baseUrl()
        Logger2.error(TAG, "base url=${baseUrl}")

        OSAGO = apiClient(baseUrl, OsagoApi::class.java)

        REFERRAL = apiClient(baseUrl, ReferralApi::class.java)

        FINES = apiClient(baseUrl, FinesApi::class.java)

        ACCOUNT = apiClient(baseUrl, AccountApi::class.java)

        USER = apiClient(baseUrl, DefaultApi::class.java)
    }

    val SuggestCity.screenName: String?
        get() {
            val city = this.city
            val region = this.region
            // Both parts must be present. City "A" with region "A" gives "A", and with region "B"
            // gives "A, B".
            if (city != null && region != null) {
                return if (city == region) {
                    "${city}"
                } else {
                    "${city}, ${region}"
                }
            }
            return null
        }

    val SuggestCity.uuid: String
        get() = this.cityKladr!!
}
