/*
 * Converts a Play Billing library purchase into the app's own Purchase model.
 */
package app.ray.billing.play.model

fun com.android.billingclient.api.Purchase.toPurchase(): Purchase {
    // Each field is copied by the same name, and a null orderId or originalJson passes through
    // unchanged.
    return Purchase(
        isAcknowledged = this.isAcknowledged,
        isAutoRenewing = this.isAutoRenewing,
        orderId = this.orderId,
        originalJson = this.originalJson,
        products = this.products,
        purchaseState = this.purchaseState,
        purchaseTime = this.purchaseTime,
        purchaseToken = this.purchaseToken
    )
}
