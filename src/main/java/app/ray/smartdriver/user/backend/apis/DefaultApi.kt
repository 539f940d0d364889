/*
 * Declares four Retrofit POST calls under the _ah/api/users/v1 prefix, each taking one request
 * model as the JSON body. The paths have no leading slash, so they resolve beneath the base URL,
 * which ApiClient always ends with a slash.
 */
package app.ray.smartdriver.user.backend.apis

import app.ray.smartdriver.user.backend.models.FirstRideRequest
import app.ray.smartdriver.user.backend.models.InitRequest
import app.ray.smartdriver.user.backend.models.InitResponse
import app.ray.smartdriver.user.backend.models.PurchaseRequest
import app.ray.smartdriver.user.backend.models.Response
import app.ray.smartdriver.user.backend.models.UpdatePushTokenRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each method returns a Call that sends nothing until execute or enqueue runs it, and a Call can
 * run only once; callInit alone decodes into its own InitResponse.
 */
interface DefaultApi {
    /**
     * callInit method
     * 
     * @param message 
     * @return [Call]<[InitResponse]>
     */
    @POST("_ah/api/users/v1/init")
    fun callInit(@Body message: InitRequest): Call<InitResponse>

    /**
     * firstRide method
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("_ah/api/users/v1/first-ride")
    fun firstRide(@Body message: FirstRideRequest): Call<Response>

    /**
     * purchase method
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("_ah/api/users/v1/purchase")
    fun purchase(@Body message: PurchaseRequest): Call<Response>

    /**
     * updatePushToken method
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("_ah/api/users/v1/update-push-token")
    fun updatePushToken(@Body message: UpdatePushTokenRequest): Call<Response>

}
