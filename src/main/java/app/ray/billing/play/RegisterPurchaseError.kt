/*
 * Lists the ways registering one purchase can fail. SyncPurchasesError.RegistrationErrors gathers
 * these per product when several registrations fail.
 */
package app.ray.billing.play

sealed interface RegisterPurchaseError : Error {
    data object NetworkError : RegisterPurchaseError
    data object UserNotFound : RegisterPurchaseError
    data object BackendError : RegisterPurchaseError
    data object ProductAlreadyOwned : RegisterPurchaseError
    data object ProductNotFound : RegisterPurchaseError
    data object MarshalingError : RegisterPurchaseError
}
