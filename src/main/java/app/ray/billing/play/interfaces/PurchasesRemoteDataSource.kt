/*
 * Contract for the purchases backend. It creates orders, transfers and registers purchases,
 * cancels subscriptions and refreshes purchase status. Each of these calls returns a Result with
 * its own error type. It also streams owned product status and carries mutable settings for
 * advertising id, base URL and user id.
 */
package app.ray.billing.play.interfaces

import app.ray.billing.play.CancelSubscriptionError
import app.ray.billing.play.NewOrderError
import app.ray.billing.play.RegisterPurchaseError
import app.ray.billing.play.Result
import app.ray.billing.play.TransferPurchaseError
import app.ray.billing.play.UpdatePurchaseStatusError
import app.ray.billing.play.model.PurchaseType
import app.ray.billing.play.sources.network.backend.models.NewOrderRequest
import app.ray.smartdriver.user.backend.models.Store
import app.ray.billing.play.model.ProductStatus
import kotlinx.coroutines.flow.Flow

interface PurchasesRemoteDataSource {
    suspend fun newOrder(request: NewOrderRequest): Result<String, NewOrderError>
    /**
     * Takes the target user id as a parameter instead of reading the userId property.
     */
    suspend fun transferPurchase(
        productId: String,
        purchaseToken: String,
        purchaseType: PurchaseType,
        userId: String,
    ): Result<Unit, TransferPurchaseError>

    /**
     * price and currency are null for subscriptions; sessionId must be non-null, unlike
     * Analytics.sessionId.
     */
    suspend fun registerPurchase(
        productId: String, purchaseToken: String,
        purchaseType: PurchaseType, price: Float?,
        currency: String?, sessionId: Long,
        eventFrom: String,
        store: Store,
    ): Result<Unit, RegisterPurchaseError>

    suspend fun cancelSubscription(purchaseToken: String): Result<Unit, CancelSubscriptionError>
    suspend fun updatePurchasesStatus(): Result<Unit, UpdatePurchaseStatusError>
    /**
     * Emits one ProductStatus per value, while ProductsRepository.ownedProducts emits maps keyed
     * by product.
     */
    val ownedPurchases: Flow<ProductStatus>
    fun setAdvertisingId(advertisingId: String?)
    fun setBaseUrl(url: String)
    var userId: String
}
