package app.ray.smartdriver.fuel.benzuber.apis

import app.ray.smartdriver.fuel.benzuber.models.Price
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Declares the same price request as BenzuberApi.price, with an identical path and query.
 */
interface DefaultApi {
  /**
   * Download Price List
   *
   * @param stationId ID of station to return price
   * @return [List<Price>]
   */
  @GET("price")
  fun price(@Query("stationId") stationId: kotlin.Int): Call<List<Price>>
}
