/*
 * Play product kinds: one-time in-app products and subscriptions.
 */
package app.ray.billing.play.model

enum class ProductType {
    InApp,
    Subscription
}
