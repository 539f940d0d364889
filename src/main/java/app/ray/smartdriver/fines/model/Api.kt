/*
 * Declares a Retrofit interface with three POST calls to one endpoint, along with the request and
 * response bodies each call uses. Each request class fills in its action string and the key by
 * default, so callers supply only the document fields.
 */
package app.ray.smartdriver.fines.model

import java.util.ArrayList
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface Api {
    @POST("/api/v3/")
    fun fines(@Body request: FinesRequest): Call<FinesResponse>

    /**
     * All three calls post to the same path, and the default value of action is what tells them
     * apart.
     */
    class FinesRequest(val action: String = "get-fines", val number:String, val type:Int, val api_key:String= KEY)

    class FinesResponse(val status:String, val count:Int, val fines:ArrayList<FineResponse>)
    @POST("/api/v3/")
    fun photos(@Body request:PhotosRequest):Call<PhotosResponse>

    class PhotosRequest(val action: String = "get-photos", val uin:String, val reg_number:String, val api_key:String= KEY)

    class PhotosResponse(val status:String, val photos:ArrayList<String>)

    @POST("/api/v3/")
    fun paymentHistory(@Body request: PaymentHistoryRequest):Call<PaymentHistoryResponse>

    /**
     * By default, offset and quantity ask for the first 50 entries; the next page would be offset
     * 50 with the same quantity.
     */
    class PaymentHistoryRequest(
        val action:String = "payment-history",
        val document:String, val offset:Int=0, val quantity:Int=50,
        val api_key:String= KEY)

    class PaymentHistoryResponse(
        val status:String, val payments:ArrayList<PaymentResponse>,
        val count:Int, val total:Int, val offset:Int, val quantity:Int
    )


    companion object {
        const val URL = "https://shtrafy.4pdd.ru/"
        const val KEY ="YOUR_API_KEY"
    }

}
