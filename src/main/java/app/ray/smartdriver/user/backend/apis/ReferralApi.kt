/*
 * Declares two Retrofit POST calls on the users/v1 prefix, one to activate a referral and one to
 * query its status.
 */
package app.ray.smartdriver.user.backend.apis

import app.ray.smartdriver.user.backend.models.ReferralActivateRequest
import app.ray.smartdriver.user.backend.models.ReferralStatusRequest
import app.ray.smartdriver.user.backend.models.ReferralStatusResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both calls decode into ReferralStatusResponse, so activation returns the same shape as a status
 * query and either reply can refresh the same view.
 */
interface ReferralApi {
    /**
     * referralActivate method
     * 
     * @param message 
     * @return [Call]<[ReferralStatusResponse]>
     */
    @POST("_ah/api/users/v1/referral-activate")
    fun referralActivate(@Body message: ReferralActivateRequest): Call<ReferralStatusResponse>

    /**
     * referralStatus method
     * 
     * @param message 
     * @return [Call]<[ReferralStatusResponse]>
     */
    @POST("_ah/api/users/v1/referral-status")
    fun referralStatus(@Body message: ReferralStatusRequest): Call<ReferralStatusResponse>

}
