/*
 * Closed set of failures from refreshing purchase status, each a singleton object with no payload.
 */
package app.ray.billing.play

sealed interface UpdatePurchaseStatusError: Error {
    data object BackendError : UpdatePurchaseStatusError
    data object NetworkError : UpdatePurchaseStatusError
}
