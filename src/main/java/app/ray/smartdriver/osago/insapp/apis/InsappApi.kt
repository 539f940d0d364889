/*
 * Declares the calls to the insurance service as a Retrofit interface. Each method is a POST whose
 * request model is written as the JSON body by the Moshi converter that ApiClient installs. Each
 * method returns an unexecuted Call, which the caller must execute or enqueue, and each call can
 * run only once. Paths are relative and resolve against the base URL given to ApiClient, so they
 * must not begin with a slash, or they would replace the base path. The interface keeps no state
 * and enforces no order between calls.
 */
package app.ray.smartdriver.osago.insapp.apis

import app.ray.smartdriver.osago.insapp.models.Auth
import app.ray.smartdriver.osago.insapp.models.AuthResponse
import app.ray.smartdriver.osago.insapp.models.GetCalculations
import app.ray.smartdriver.osago.insapp.models.GetCalculationsResponse
import app.ray.smartdriver.osago.insapp.models.GetDetailsByCalcId
import app.ray.smartdriver.osago.insapp.models.GetDetailsByCalcIdResponse
import app.ray.smartdriver.osago.insapp.models.GetInsurersResponse
import app.ray.smartdriver.osago.insapp.models.GetPolicyPdf
import app.ray.smartdriver.osago.insapp.models.GetPolicyPdfResponseBase64
import app.ray.smartdriver.osago.insapp.models.InlineResponse200
import app.ray.smartdriver.osago.insapp.models.PreCalc
import app.ray.smartdriver.osago.insapp.models.PreCalcResponse
import app.ray.smartdriver.osago.insapp.models.ReCalc
import app.ray.smartdriver.osago.insapp.models.ReCalcResponse
import app.ray.smartdriver.osago.insapp.models.SmsValidateCode
import app.ray.smartdriver.osago.insapp.models.SmsValidateCodeResponse
import app.ray.smartdriver.osago.insapp.models.StartCalculation
import app.ray.smartdriver.osago.insapp.models.StartCalculationResponse
import app.ray.smartdriver.osago.insapp.models.VehicleRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface InsappApi {
  /**
   * @param auth
   * @return [Call]<[AuthResponse]>
   */
  @POST("auth")
  fun auth(
    @Body auth: Auth,
  ): Call<AuthResponse>

  /**
   * fastOffer
   *
   * @param preCalc
   * @return [Call]<[PreCalcResponse]>
   */
  @POST("osago/pre_calc")
  fun fastOffer(
    @Body preCalc: PreCalc,
  ): Call<PreCalcResponse>

  /**
   * fullOffer
   *
   * @param reCalc
   * @return [Call]<[ReCalcResponse]>
   */
  @POST("osago/re_calc")
  fun fullOffer(
    @Body reCalc: ReCalc,
  ): Call<ReCalcResponse>

  /**
   * getCalculations
   *
   * @param getCalculations
   * @return [Call]<[GetCalculationsResponse]>
   */
  @POST("osago/get_calculations")
  fun getCalculations(
    @Body getCalculations: GetCalculations,
  ): Call<GetCalculationsResponse>

  /**
   * getDetailsByCalcId
   *
   * @param getDetailsByCalcId
   * @return [Call]<[GetDetailsByCalcIdResponse]>
   */
  @POST("osago/calculation/get_details_by_calc_id")
  fun getDetailsByCalcId(
    @Body getDetailsByCalcId: GetDetailsByCalcId,
  ): Call<GetDetailsByCalcIdResponse>

  /**
   * getPolicyPdf
   *
   * @param getPolicyPdf
   * @return [Call]<[GetPolicyPdfResponseBase64]>
   */
  @POST("policy/pdf")
  fun getPolicyPdf(
    @Body getPolicyPdf: GetPolicyPdf,
  ): Call<GetPolicyPdfResponseBase64>

  /**
   * @param vehicleRequest
   * @return [Call]<[InlineResponse200]>
   */
  @POST("info/transport")
  fun infoByRegNumber(
    @Body vehicleRequest: VehicleRequest,
  ): Call<InlineResponse200>

  /**
   * @return [Call]<[GetInsurersResponse]>
   */
  @POST("osago/get_insurers")
  fun insurances(): Call<GetInsurersResponse>

  /**
   * Запрос на отправку кода по СМС
   *
   * @param smsValidateCode 
   * @return [Call]<[SmsValidateCodeResponse]> 
   */
  @POST("sms/send_code")
  fun smsValidateCode(
    @Body smsValidateCode: SmsValidateCode,
  ): Call<SmsValidateCodeResponse>

  /**
   * Запуск расчёта
   *
   * @param startCalculation 
   * @return [Call]<[StartCalculationResponse]> 
   */
  @POST("osago/start_calculation")
  fun startCalculation(
    @Body startCalculation: StartCalculation,
  ): Call<StartCalculationResponse>
}
