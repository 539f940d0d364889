/*
 * Closed set of failures that transferring a purchase can report, each a singleton object.
 */
package app.ray.billing.play

sealed interface TransferPurchaseError: Error {
    data object BackendError : TransferPurchaseError
    data object NetworkError : TransferPurchaseError
    data object ProductNotFound : TransferPurchaseError
}
