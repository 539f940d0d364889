/*
 * Mutable status record for one subscription that implements PurchaseStatus, adding Play base plan
 * and offer IDs, renewal, expiry, trial, grace-period, account-hold and pause details. Each field
 * defaults to zero, false, an empty string or null, so callers set only what they know. The
 * companion factory builds the case where the product is already owned.
 */
package app.ray.billing.play.model

import app.ray.billing.play.interfaces.PurchaseStatus
import app.ray.smartdriver.user.backend.models.Store

data class SubscriptionStatus(
    override var primaryKey: Int = 0,
    override var statusJson: String? = null,
    override var alreadyOwned: Boolean = false,
    override var isLocalPurchase: Boolean = false,
    override var store: Store? = null,
    override var productId: String? = null,
    override var purchaseToken: String? = null,
    override var isEntitlementActive: Boolean = false,
    override var price: Long = 0L,
    override var currency: String = "",
    var playBasePlanId: String? = null,
    var playOfferId: String? = null,
    var willRenew: Boolean = false,
    var activeUntilMillisec: Long = 0L,
    var isFreeTrial: Boolean = false,
    var isGracePeriod: Boolean = false,
    var isAccountHold: Boolean = false,
    var isPaused: Boolean = false,
    var autoResumeTimeMillis: Long = 0L

    ): PurchaseStatus {

    companion object {
        /**
         * Sets alreadyOwned to true but leaves the entitlement inactive, with price, expiry and
         * the remaining fields at their defaults.
         */
        fun alreadyOwned(
            productId: String,
            basePlanId: String,
            offerId: String,
            purchaseToken: String,
            store: Store?): SubscriptionStatus {

            val instance = SubscriptionStatus()
            instance.apply {
                this.productId = productId
                this.playBasePlanId = basePlanId
                this.playOfferId = offerId
                this.purchaseToken = purchaseToken
                this.store = store
                this.isEntitlementActive = false
                this.alreadyOwned = true
            }
            return instance
        }
    }

}
