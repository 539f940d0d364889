/*
 * Replaceable, or which check failed; each failure has a matching BuyError case.
 */
package app.ray.billing.play.model

enum class SubscriptionReplaceableStatus {
    Replaceable,
    NotSubscription,
    NotOnLocalPlay,
    NotOnServer,
    AlreadyOwnedByAnotherAccount
}
