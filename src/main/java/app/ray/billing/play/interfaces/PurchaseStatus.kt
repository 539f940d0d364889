/*
 * Mutable fields shared by stored purchase statuses: key, raw JSON, ownership flags, store,
 * product, token, entitlement, price and currency.
 */
package app.ray.billing.play.interfaces

import app.ray.smartdriver.user.backend.models.Store

interface PurchaseStatus {
    var primaryKey: Int
    var statusJson: String?
    var alreadyOwned: Boolean
    var isLocalPurchase: Boolean
    var store: Store?
    var productId: String?
    var purchaseToken: String?
    var isEntitlementActive: Boolean
    var price: Long
    var currency: String
}
