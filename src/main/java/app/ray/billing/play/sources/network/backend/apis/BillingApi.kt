/*
 * Declares the billing backend's POST endpoints for Retrofit. Each request object is sent as the
 * body, written by the Retrofit instance's converter, and each path is resolved against its base
 * URL. Nothing is sent until the returned Call is executed or enqueued, and a Call can run only
 * once.
 */
package app.ray.billing.play.sources.network.backend.apis

import app.ray.billing.play.sources.network.backend.models.CancelSubscriptionRequest
import app.ray.billing.play.sources.network.backend.models.GetPurchasesRequest
import app.ray.billing.play.sources.network.backend.models.NewOrderRequest
import app.ray.billing.play.sources.network.backend.models.NewOrderResponse
import app.ray.billing.play.sources.network.backend.models.PurchaseResponse
import app.ray.billing.play.sources.network.backend.models.RegisterPurchaseRequest
import app.ray.billing.play.sources.network.backend.models.TransferPurchaseRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The billing backend. Each purchase call answers with the user's purchase statuses.
 */
interface BillingApi {
    @POST("purchase/register")
    fun registerPurchase(@Body message: RegisterPurchaseRequest): Call<PurchaseResponse>

    @POST("purchase/transfer")
    fun transferPurchase(@Body message: TransferPurchaseRequest): Call<PurchaseResponse>

    @POST("purchase/get")
    fun getPurchases(@Body message: GetPurchasesRequest): Call<PurchaseResponse>

    @POST("subscription/cancel")
    fun cancelSubscription(@Body message: CancelSubscriptionRequest): Call<PurchaseResponse>

    /**
     * Unlike the four purchase calls, this one answers with NewOrderResponse.
     */
    @POST("order/new")
    fun newOrder(@Body message: NewOrderRequest): Call<NewOrderResponse>
}
