/*
 * Contract for reporting billing events: buy errors, purchases of unexpected products, and product
 * updates, all taking nullable arguments and returning nothing.
 */
package app.ray.billing.play.interfaces

import app.ray.billing.play.BuyError
import app.ray.billing.play.model.Purchase
import app.ray.billing.play.model.PurchaseDescription

interface Analytics {
    val sessionId: Long?
    fun logBuyError(tag: String?, error: BuyError?, purchase: PurchaseDescription?, userId: String?, token: String?)
    fun logUnexpectedProduct(tag: String?, purchase: Purchase?)
    fun updateProducts(tag: String?, product: String?, purchaseDescription: PurchaseDescription?)
}
