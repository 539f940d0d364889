/*
 * Declares one Retrofit POST under osago/ that sends a SuggestCityRequest body and decodes the
 * reply into SuggestCityResponse; its path has no _ah/api prefix.
 */
package app.ray.smartdriver.user.backend.apis

import app.ray.smartdriver.user.backend.models.SuggestCityRequest
import app.ray.smartdriver.user.backend.models.SuggestCityResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface OsagoApi {
    /**
     * @param message 
     * @return [Call]<[SuggestCityResponse]>
     */
    @POST("osago/suggest-city")
    fun osagoSuggestCity(@Body message: SuggestCityRequest): Call<SuggestCityResponse>

}
