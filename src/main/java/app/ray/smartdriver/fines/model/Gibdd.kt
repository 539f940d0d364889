package app.ray.smartdriver.fines.model

import app.core.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Gibdd {
    /**
     * The client is built on first use.
     */
    private val api by lazy {
        Retrofit.Builder()
                .baseUrl(GibddApi.URL)
                .client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GibddApi::class.java)
    }

    /**
     * execute() blocks the calling thread, so call this off the main thread. HTTP error codes come
     * back in the Response, and network failures throw IOException.
     */
    internal fun getDivision(code: String): Response<GibddApi.DivisionDetailsResponse> =
            api.division(code).execute()

    internal fun getDivisions(): Response<GibddApi.DivisionsResponse> =
            api.divisions().execute()
}
