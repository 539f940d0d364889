/*
 * Declares four Retrofit POST calls, each sending a request model as the body and ignoring any
 * response content; a returned Call sends nothing until it is executed or enqueued.
 */
package app.ray.smartdriver.detection.mobile.apis

import app.ray.smartdriver.detection.mobile.models.AddRequest
import app.ray.smartdriver.detection.mobile.models.AlertRequest
import app.ray.smartdriver.detection.mobile.models.EditRequest
import app.ray.smartdriver.detection.mobile.models.RateRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PointsApi {

    /**
     * Paths lack a leading slash, so they extend the base URL's path.
     */
    @POST("_ah/api/points/v1/add")
    fun add(@Body message: AddRequest) : Call<Unit>

    @POST("_ah/api/points/v1/alert")
    fun alert(@Body message: AlertRequest) : Call<Unit>

    @POST("_ah/api/points/v1/rate")
    fun rate(@Body message: RateRequest) : Call<Unit>

    @POST("_ah/api/points/v1/edit")
    fun edit(@Body message: EditRequest) : Call<Unit>

}
