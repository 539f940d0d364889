/*
 * Every case is a data object except SyncPurchasesError, which carries the sync failure. Being
 * sealed, a when over BuyError can be exhaustive without an else.
 */
package app.ray.billing.play

/**
 * Failures of ProductsRepository.buy: ownership checks before the flow, Play's answers, and a
 * failed sync after Play returned the purchase.
 */
sealed interface BuyError : Error {
    /**
     * Ownership was found in both sources; the next two cases cover one source each.
     */
    data object AlreadyOnLocalPlayAndOnServer : BuyError
    data object AlreadyOnLocalPlay : BuyError
    data object AlreadyOnServer : BuyError
    data object ReplaceablePurchaseNotSubscription : BuyError
    data object ReplaceableSubscriptionNotOnLocalPlay : BuyError
    data object ReplaceableSubscriptionNotOnServer : BuyError
    data object ReplaceableSubscriptionAlreadyOwnedByAnotherAccount : BuyError
    data object ProductNotOwned : BuyError
    data object BillingClosed : BuyError
    data object BillingDisconnected : BuyError
    data object BillingError : BuyError
    data object BillingUnavailable : BuyError
    data object DeveloperError : BuyError
    data object ItemAlreadyOwned : BuyError
    data object ItemUnavailable : BuyError
    data object NetworkError : BuyError
    data object OfferNotFound : BuyError
    data object ProductDetailsNotFound : BuyError
    data object UserCanceled : BuyError
    /**
     * The wrapped type is fully qualified because it shares this case's simple name.
     */
    data class SyncPurchasesError(val error: app.ray.billing.play.SyncPurchasesError) : BuyError
}
