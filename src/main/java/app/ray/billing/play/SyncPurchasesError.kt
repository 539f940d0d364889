/*
 * Lists the ways syncing purchases can fail. Eight cases repeat QueryPurchasesError, and
 * RegistrationErrors is the one case that carries data.
 */
package app.ray.billing.play

sealed interface SyncPurchasesError : Error {
    /**
     * Each product id maps to at most one RegisterPurchaseError, because a Map keeps only one
     * value per key.
     */
    data class RegistrationErrors(val productIdToErrorMap: Map<String, RegisterPurchaseError>) : SyncPurchasesError
    data object NetworkError : SyncPurchasesError
    data object ServiceUnavailableError : SyncPurchasesError
    data object BillingUnavailableError : SyncPurchasesError
    data object ServiceDisconnectedError : SyncPurchasesError
    data object ProductDetailsFeatureNotSupported : SyncPurchasesError
    data object InternalPlayError : SyncPurchasesError
    data object BillingDisconnected : SyncPurchasesError
    data object BillingClosed : SyncPurchasesError
}
