/*
 * Contract over the Play billing client. It exposes in-app purchases, subscription purchases and a
 * product-id-to-details map as state flows. It also offers suspending calls to buy, acknowledge,
 * look up product details and query purchases. Each call returns a Result typed by its own error
 * class, except acknowledgePurchase, which returns nothing.
 */
package app.ray.billing.play.interfaces

import android.app.Activity
import app.ray.billing.play.GetProductDetailsError
import app.ray.billing.play.PlayBuyError
import app.ray.billing.play.QueryPurchasesError
import app.ray.billing.play.Result
import app.ray.billing.play.model.ProductDetails
import app.ray.billing.play.model.Purchase
import app.ray.billing.play.model.PurchaseDescription
import kotlinx.coroutines.flow.StateFlow

interface PlayLocalDataSource {
    val inAppPurchases: StateFlow<List<Purchase>>
    val subscriptionPurchases: StateFlow<List<Purchase>>
    val productIdToDetailsMap: StateFlow<HashMap<String, ProductDetails>>
    /**
     * A plain list rather than a flow, so a reader gets one snapshot and sees no later changes.
     */
    val purchases: List<Purchase>
    /**
     * A single buy yields a list of purchases here, while ProductsRepository.buy returns one
     * Purchase.
     */
    suspend fun buy(activity: Activity, purchase: PurchaseDescription, subscriptionToReplacePurchaseToken: String?): Result<List<Purchase>, PlayBuyError>
    suspend fun acknowledgePurchase(purchaseToken: String)
    suspend fun getProductDetails(productId: String): Result<ProductDetails, GetProductDetailsError>
    suspend fun queryPurchases(): Result<Unit, QueryPurchasesError>
}
