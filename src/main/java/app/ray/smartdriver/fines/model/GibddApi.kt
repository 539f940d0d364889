/*
 * Declares two GET endpoints, one listing divisions and one giving a division's details by code,
 * plus the classes Gson fills from their JSON. Each reply is an envelope of status, message and
 * timestamp around its data.
 */
package app.ray.smartdriver.fines.model

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface GibddApi {
    companion object {
        const val URL = "https://xn--80aqu.xn--90adear.xn--p1ai/"

    }

    /**
     * The leading slash makes Retrofit resolve the path from the host root and drop any path in
     * the base URL.
     */
    @GET("/v2/divisions/{id}")
    fun division(@Path("id") code: String): Call<DivisionDetailsResponse>

    @GET("/v2/divisions")
    fun divisions(): Call<DivisionsResponse>

    class DivisionsResponse(
        val status: Int,
        val message: String,
        val timestamp: String,
        val data: ArrayList<DivisionResponse>)

    class DivisionResponse(
        val id: Long,
        val enable: Boolean,
        val name: String,
        val code: String,
        val region: String,
        val updated: String)

    class DivisionDetailsResponse(
        val status: Int,
        val message: String,
        val timestamp: String,
        val data: DivisionDetailResponse)

    /**
     * Only location is mapped from the details, and Gson skips any other JSON fields.
     */
    class DivisionDetailResponse(val location: Location)

    class Location(
        val latitude: Double,
        val longitude: Double)
}
