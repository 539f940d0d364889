package app.ray.billing.play

import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.Purchase
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.PurchaseType
import app.ray.billing.play.model.SubscriptionStatus

/**
 * True when a Play purchase on this device lists the product.
 */
fun deviceHasGooglePlayPurchase(purchases: List<Purchase>, productId: String): Boolean =
    purchases.any { it.products.contains(productId) }

/**
 * True when the statuses the server reported hold an active entitlement for the description:
 * subscriptions match product, base plan and offer; in-apps the product only.
 */
fun serverHasPurchase(
    subscriptions: List<SubscriptionStatus>,
    inApps: List<InAppStatus>,
    purchase: PurchaseDescription,
): Boolean = when (purchase.type) {
    PurchaseType.Subscription -> subscriptions.any {
        it.productId == purchase.productId
                && it.playBasePlanId == purchase.googleSubscriptionBasePlanId
                && it.playOfferId == purchase.googleSubscriptionOfferId
                && it.isEntitlementActive
    }

    PurchaseType.InApp -> inApps.any { it.productId == purchase.productId && it.isEntitlementActive }
}
