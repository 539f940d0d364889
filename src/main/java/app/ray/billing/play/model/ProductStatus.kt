/*
 * Current in-app and subscription statuses, held in reassignable lists.
 */
package app.ray.billing.play.model

data class ProductStatus(
    var inApps: List<InAppStatus>,
    var subscriptions: List<SubscriptionStatus>,
)
