/*
 * Mutable in-app purchase status with a default for every field, so an empty instance can be
 * created and then filled in field by field.
 */
package app.ray.billing.play.model

import app.ray.billing.play.interfaces.PurchaseStatus
import app.ray.smartdriver.user.backend.models.Store

data class InAppStatus(
    override var primaryKey: Int = 0,
    override var statusJson: String? = null,
    override var alreadyOwned: Boolean = false,
    override var isLocalPurchase: Boolean = false,
    override var store: Store? = null,
    override var productId: String? = null,
    override var purchaseToken: String? = null,
    override var isEntitlementActive: Boolean = false,
    override var price: Long = 0,
    override var currency: String = "",
) : PurchaseStatus {
    companion object {
        /**
         * Sets only the given id, token and store, marks alreadyOwned and leaves entitlement
         * inactive. Every other field keeps its constructor default, such as price 0 and
         * primaryKey 0.
         */
        fun alreadyOwned(productId: String, purchaseToken: String, store: Store?): InAppStatus {
            val inAppPurchaseFromServer = InAppStatus()
            inAppPurchaseFromServer.productId = productId
            inAppPurchaseFromServer.purchaseToken = purchaseToken
            inAppPurchaseFromServer.store = store
            inAppPurchaseFromServer.isEntitlementActive = false
            inAppPurchaseFromServer.alreadyOwned = true
            return inAppPurchaseFromServer
        }
    }
}
