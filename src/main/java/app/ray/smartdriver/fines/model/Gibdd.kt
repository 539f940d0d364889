/*
 * Builds a Retrofit client for GibddApi against GoogleProxy.serverUrl, with Gson decoding the JSON
 * bodies. Both calls use execute(), so they block the calling thread. They hand back the raw
 * Response, and the caller must check success and body.
 */
package app.ray.smartdriver.fines.model

import app.ray.smartdriver.proxy.GoogleProxy
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Gibdd {
    /**
     * Built once on first use; later calls reuse the same client.
     */
    private val api by lazy {
        Retrofit.Builder()
                .baseUrl(GoogleProxy.serverUrl)
                .client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GibddApi::class.java)
    }

    internal fun getDivision(code: String): Response<GibddApi.DivisionDetailsResponse> =
            api.division(code).execute()

    internal fun getDivisions(): Response<GibddApi.DivisionsResponse> =
            api.divisions().execute()
}
