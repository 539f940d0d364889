package app.ray.smartdriver.fuel.benzuber.apis

import app.ray.smartdriver.fuel.benzuber.models.Price
import app.ray.smartdriver.fuel.benzuber.models.Station
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit declarations; each method returns an unexecuted Call. Retrofit leaves out null query
 * values, so stations() with no argument sends no stationId parameter.
 */
interface BenzuberApi {
  /**
   * Ping the service
   *
   * @param stationId ID of the station
   * @param columnId ID of the column at the station
   * @return [Unit]
   */
  @GET("ping")
  fun ping(@Query("stationId") stationId: kotlin.Int, @Query("columnId") columnId: kotlin.Int): Call<Unit>

  /**
   * Download Price List
   *
   * @param stationId ID of station to return price
   * @return [List<Price>]
   */
  @GET("price")
  fun price(@Query("stationId") stationId: kotlin.Int): Call<List<Price>>

  /**
   * Returns stations
   *
   * @param stationId ID of station to return
   * @return [List<Station>]
   */
  @GET("stations")
  fun stations(@Query("stationId") stationId: kotlin.Int? = null): Call<List<Station>>
}
