/*
 * Describes a product to buy, and rejects at construction a Google-store subscription that has no
 * base plan ID.
 */
package app.ray.billing.play.model

import app.ray.smartdriver.user.backend.models.Store

open class PurchaseDescription(val eventSection: String,
                               val googleSubscriptionBasePlanId: String? = null,
                               val googleSubscriptionOfferId: String? = null,
                               val productId: String,
                               val store: Store? = Store.Google,
                               val type: PurchaseType) {

    /**
     * Store defaults to Google, so a Subscription built without a base plan ID throws
     * IllegalArgumentException unless store is set otherwise or null.
     */
    init {
        if (store == Store.Google
            && type == PurchaseType.Subscription
            && googleSubscriptionBasePlanId == null) {
            throw IllegalArgumentException("base plan ID must be set for Google store subscription")
        }
    }
}
