/*
 * Lists the ways a purchase query can fail. SyncPurchasesError repeats all eight cases by name,
 * but they are separate types, so moving a failure from one to the other needs an explicit
 * mapping.
 */
package app.ray.billing.play

sealed interface QueryPurchasesError : Error {
    data object NetworkError : QueryPurchasesError
    data object ServiceUnavailableError : QueryPurchasesError
    data object BillingUnavailableError : QueryPurchasesError
    data object ServiceDisconnectedError : QueryPurchasesError
    data object ProductDetailsFeatureNotSupported : QueryPurchasesError
    data object InternalPlayError : QueryPurchasesError
    data object BillingDisconnected : QueryPurchasesError
    data object BillingClosed : QueryPurchasesError
}
