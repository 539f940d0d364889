/*
 * Declares two Retrofit POST endpoints under config/ that send a request model as the JSON body
 * and hand back the reply as a String.
 */
package app.ray.smartdriver.user.backend.apis

import app.ray.smartdriver.user.backend.models.ActiveProxyRequest
import app.ray.smartdriver.user.backend.models.ConfigRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * With ApiClient's default converter list the scalars converter comes first, so it turns these
 * String replies into raw text.
 */
interface ConfigApi {
    /**
     * @param message 
     * @return [Call]<[String]>
     */
    @POST("config/active-proxy")
    fun activeProxy(@Body message: ActiveProxyRequest): Call<String>

    /**
     * @param message 
     * @return [Call]<[String]>
     */
    @POST("config/get")
    fun getConfig(@Body message: ConfigRequest): Call<String>

}
