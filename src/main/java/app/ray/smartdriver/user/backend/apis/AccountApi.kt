package app.ray.smartdriver.user.backend.apis

import app.ray.smartdriver.user.backend.models.ConfirmRequest
import app.ray.smartdriver.user.backend.models.ConfirmResponse
import app.ray.smartdriver.user.backend.models.DeleteAccountConfirmRequest
import app.ray.smartdriver.user.backend.models.DeleteAccountRequest
import app.ray.smartdriver.user.backend.models.LoginRequest
import app.ray.smartdriver.user.backend.models.LoginResponse
import app.ray.smartdriver.user.backend.models.LogoutRequest
import app.ray.smartdriver.user.backend.models.ResendCodeRequest
import app.ray.smartdriver.user.backend.models.Response
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Account endpoints as a Retrofit service. Each method posts its request model as the JSON body
 * and returns a Call that does nothing until it is executed or enqueued. Paths have no leading
 * slash, so they resolve under the base URL's path, which ApiClient always ends with a slash.
 */
interface AccountApi {
    /**
     * Подтверждение
     * 
     * @param message 
     * @return [Call]<[ConfirmResponse]>
     */
    @POST("account/confirm")
    fun confirm(@Body message: ConfirmRequest): Call<ConfirmResponse>

    /**
     * Удаление аккаунта
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("account/delete")
    fun delete(@Body message: DeleteAccountRequest): Call<Response>

    /**
     * Подтверждение удаления аккаунта
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("account/delete_confirm")
    fun deleteConfirm(@Body message: DeleteAccountConfirmRequest): Call<Response>

    /**
     * Вход в аккаунт
     * 
     * @param message 
     * @return [Call]<[LoginResponse]>
     */
    @POST("account/login")
    fun login(@Body message: LoginRequest): Call<LoginResponse>

    /**
     * Выход из аккаунта
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("account/logout")
    fun logout(@Body message: LogoutRequest): Call<Response>

    /**
     * Выслать код повторно
     * 
     * @param message 
     * @return [Call]<[Response]>
     */
    @POST("account/resend-code")
    fun resendCode(@Body message: ResendCodeRequest): Call<Response>

}
