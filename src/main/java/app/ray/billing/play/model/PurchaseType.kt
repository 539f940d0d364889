/*
 * Kind of a purchase; serverHasPurchase matches subscriptions and in-apps differently.
 */
package app.ray.billing.play.model

enum class PurchaseType {
    InApp,
    Subscription
}
