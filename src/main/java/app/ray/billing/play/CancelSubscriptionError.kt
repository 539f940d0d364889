/*
 * Sealed set of failures when cancelling a subscription: network, backend or unknown product.
 */
package app.ray.billing.play

sealed interface CancelSubscriptionError : Error {
    data object NetworkError : CancelSubscriptionError
    data object BackendError : CancelSubscriptionError
    data object ProductNotFound : CancelSubscriptionError
}
