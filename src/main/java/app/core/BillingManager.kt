/*
 * Declares premium status, buying, cancelling and syncing purchases for the app's billing. The
 * suspend calls report their outcome as a typed Result of a value or a specific error, or as an
 * OperationResult. The other calls return at once. Premium state is exposed as a StateFlow, so an
 * observer gets the current status on collecting and each change after it.
 */
package app.core

import android.app.Activity
import app.ray.billing.play.BuyError
import app.ray.billing.play.CancelSubscriptionError
import app.ray.billing.play.GetProductDetailsError
import app.ray.billing.play.NewOrderError
import app.ray.billing.play.Result
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.ProductDetails
import app.ray.billing.play.model.ProductStatus
import app.ray.billing.play.model.Purchase
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.SubscriptionStatus
import app.ray.billing.play.sources.network.backend.models.NewOrderRequest
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.repository.model.PurchaseDetails
import kotlinx.coroutines.flow.StateFlow
import org.joda.time.Duration

/** The app's premium status and purchases (BillingManagerImpl). */
interface BillingManager {
    /**
     * The value may be null, so readers must handle a missing status.
     */
    val premiumStatus: StateFlow<ProductStatus?>
    fun isPremium(): Boolean
    fun updatePremiumFlag(status: ProductStatus?): Boolean
    /**
     * Takes the calling Activity, and accountId may be null. A failure arrives as a BuyError
     * inside the Result.
     */
    suspend fun buy(activity: Activity, description: PurchaseDescription, accountId: String?): Result<Purchase, BuyError>
    suspend fun doNotHaveActivePurchaseOrLowerPriceAvailable(type: PremiumPurchaseType): Boolean
    suspend fun cancelSubscription(productId: String): Result<Unit, CancelSubscriptionError>
    /**
     * Unlike syncOwnedProducts, this neither suspends nor returns anything, so a caller that needs
     * the OperationResult uses that suspend form instead.
     */
    fun syncOwnedProductsAsync()
    fun hasRenewingSubscription(): Boolean
    fun checkPremium(): Boolean
    suspend fun getPurchaseDetails(purchaseType: PremiumPurchaseType): PurchaseDetails?
    suspend fun getProductDetails(productId: String): Result<ProductDetails, GetProductDetailsError>
    fun hasYearSubscription(subscriptions: List<SubscriptionStatus>): Boolean
    fun isEntitled(description: PurchaseDescription?): Boolean
    fun isEnabled(): Boolean
    fun getPremiumPurchaseType(productId: String, trialProductId: String?, baseProductId: String?): PremiumPurchaseType
    /**
     * The returned list's items may be null.
     */
    suspend fun getActivePurchaseDetails(type: PremiumPurchaseType): List<PurchaseDetails?>
    fun getRemainingTime(subscriptions: List<SubscriptionStatus>): Duration?
    fun onPurchaseStarted(purchase: PurchaseDescription)
    suspend fun newOrder(request: NewOrderRequest): Result<String, NewOrderError>
    fun getPurchaseDescription(purchaseType: PremiumPurchaseType): PurchaseDescription
    fun hasEntitlement(purchaseType: PremiumPurchaseType): Boolean
    fun hasTinkoffPurchase(): Boolean
    fun getActiveInApps(): List<InAppStatus>
    fun setAdvertisingId(id: String)
    suspend fun syncOwnedProducts(): OperationResult
    fun filterNonRenewingActive(subscriptions: List<SubscriptionStatus>): List<SubscriptionStatus>
    fun isPremiumEntitled(status: ProductStatus?): Boolean
    fun isPremiumEntitledNow(): Boolean
    fun filterRenewing(subscriptions: List<SubscriptionStatus>): List<SubscriptionStatus>
    fun isEntitlementFor(purchaseType: PremiumPurchaseType, status: ProductStatus?): Boolean
    fun getAccessLabel(): String
    /**
     * Overload of getRemainingTime with no list argument; both forms may return null.
     */
    fun getRemainingTime(): Duration?
}
