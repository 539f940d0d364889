/*
 * Extends the public repository with lookup of a purchase description by product and ids, and with
 * access to analytics.
 */
package app.ray.billing.play.interfaces

import app.ray.billing.play.model.PurchaseDescription

interface ProductsRepositoryInternal : ProductsRepository {
    fun getPurchaseDescription(
        product: String,
        productId: String,
        basePlanId: String? = null,
        offerId: String? = null,
    ): PurchaseDescription?

    val analytics: Analytics
}
