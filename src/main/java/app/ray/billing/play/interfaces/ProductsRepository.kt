/*
 * Public contract for the billing layer. It holds the configured product map and exposes owned
 * products as a flow of maps keyed by product. Suspending calls fetch details, create backend
 * orders, buy, sync, cancel subscriptions and switch users, and each returns a Result typed by its
 * own error class.
 */
package app.ray.billing.play.interfaces

import android.app.Activity
import app.ray.billing.play.BuyError
import app.ray.billing.play.CancelSubscriptionError
import app.ray.billing.play.GetProductDetailsError
import app.ray.billing.play.NewOrderError
import app.ray.billing.play.Result
import app.ray.billing.play.SyncPurchasesError
import app.ray.billing.play.model.ProductDetails
import app.ray.billing.play.model.Purchase
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.sources.network.backend.models.NewOrderRequest
import app.ray.billing.play.model.ProductStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface ProductsRepository {
    fun setBackendUrl(url: String)
    /**
     * Each key maps to several purchase descriptions.
     */
    var products: Map<String, List<PurchaseDescription>>
    val ownedProducts: Flow<Map<String, ProductStatus>>
    fun setAdvertisingId(advertisingId: String?)
    suspend fun getProductDetails(productId: String): Result<ProductDetails, GetProductDetailsError>
    suspend fun newOrder(request: NewOrderRequest): Result<String, NewOrderError>
    /**
     * The optional token names an existing subscription to replace; it defaults to null for a
     * plain purchase.
     */
    suspend fun buy(activity: Activity, purchase: PurchaseDescription, subscriptionToReplacePurchaseToken: String? = null): Result<Purchase, BuyError>
    suspend fun syncOwnedProducts(): Result<Unit, SyncPurchasesError>
    suspend fun cancelSubscription(purchaseToken: String): Result<Unit, CancelSubscriptionError>
    /**
     * Failures when switching user use SyncPurchasesError, the same type that syncOwnedProducts
     * returns.
     */
    suspend fun changeUser(newUserId: String): Result<Unit, SyncPurchasesError>
    /**
     * Answers synchronously, without suspending, from a purchase description.
     */
    fun isEntitlementActive(purchase: PurchaseDescription): Boolean
    val scope: CoroutineScope
}
