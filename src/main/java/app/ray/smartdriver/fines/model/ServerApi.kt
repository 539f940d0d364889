/*
 * Wraps a Retrofit client for the fines service, built on first use from the remote config value
 * fines_url. When that value is blank, api stays null and every call returns null without a
 * request. Each method maps DocumentType to a code (Driver 1, Vehicle 2) and executes
 * synchronously, so it must run off the main thread.
 */
package app.ray.smartdriver.fines.model

import androidx.annotation.WorkerThread
import app.ray.smartdriver.proxy.GoogleProxy
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServerApi {

    /**
     * The lazy block runs only once per instance, so a blank URL at first access keeps api null
     * for the whole life of this object.
     */
    private val api : Api ? by lazy {
        var url = GoogleProxy.getInstance().getStringValue("fines_url")
        if (url.isBlank()) null else {
            val client = OkHttpClient()
            Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api :: class.java)
        }
    }

    @WorkerThread
    internal fun getFines(number: String, type: DocumentType): Response<Api.FinesResponse>? {
        return api ?.fines(Api.FinesRequest(number = number, type =
        when (type) { DocumentType.Driver -> 1; DocumentType.Vehicle -> 2 })) ?.execute()
    }

    @WorkerThread
    internal fun getPaymentHistory(number: String, documentType: DocumentType): Response<Api.PaymentHistoryResponse>? {
        val documentTypeString = when (documentType) {
            DocumentType.Driver -> "1"
            DocumentType.Vehicle -> "2"
        }
        // For example, number ABC with Vehicle gives ABC/2.
        val document = "${number}/${documentTypeString}"
        return api?.paymentHistory(Api.PaymentHistoryRequest(document = document))?.execute()
    }

    @WorkerThread
    internal fun getPhotos(plate: String, fineId: String): Response<Api.PhotosResponse>? {
        // plate is sent as reg_number and fineId as uin.
        return api ?.photos(Api.PhotosRequest(reg_number = plate, uin = fineId))?.execute()
    }
}
