/*
 * Lists the ways a purchase attempt can fail. Each case is a singleton data object, so callers
 * compare by identity and can match them exhaustively in a when expression without an else branch.
 */
package app.ray.billing.play

sealed interface PlayBuyError : Error {
    data object ProductDetailsNotFound : PlayBuyError
    data object OfferNotFound : PlayBuyError
    data object NetworkError : PlayBuyError
    data object UserCanceled : PlayBuyError
    data object ItemAlreadyOwned : PlayBuyError
    data object DeveloperError : PlayBuyError
    data object ItemUnavailable : PlayBuyError
    data object BillingError : PlayBuyError
    data object BillingDisconnected : PlayBuyError
    data object BillingUnavailable : PlayBuyError
    data object BillingClosed : PlayBuyError
}
