/*
 * Declares one Retrofit GET with no body that fetches the currency rate, decoded into
 * CurrencyRateResponse.
 */
package app.ray.smartdriver.user.backend.apis

import app.ray.smartdriver.user.backend.models.CurrencyRateResponse
import retrofit2.Call
import retrofit2.http.GET

interface CurrencyRateApi {
    /**
     * @return [Call]<[CurrencyRateResponse]>
     */
    @GET("currency-rate/get")
    fun getCurrencyRate(): Call<CurrencyRateResponse>

}
