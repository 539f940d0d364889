/*
 * Declares three Retrofit POST calls on the same users/v1 prefix as DefaultApi, for removing a
 * document, setting a document and setting known fines.
 */
package app.ray.smartdriver.user.backend.apis

import app.ray.smartdriver.user.backend.models.RemoveDocumentRequest
import app.ray.smartdriver.user.backend.models.Response
import app.ray.smartdriver.user.backend.models.SetDocumentRequest
import app.ray.smartdriver.user.backend.models.SetKnownFinesRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * All three reply with the Response model that DefaultApi's firstRide, purchase and
 * updatePushToken also use, so one result handler can serve them.
 */
interface FinesApi {
    /**
     * removeDocument method
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("_ah/api/users/v1/remove-document")
    fun removeDocument(@Body message: RemoveDocumentRequest): Call<Response>

    /**
     * setDocument method
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("_ah/api/users/v1/set-document")
    fun setDocument(@Body message: SetDocumentRequest): Call<Response>

    /**
     * setFines method
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("_ah/api/users/v1/set-fines")
    fun setFines(@Body message: SetKnownFinesRequest): Call<Response>

}
