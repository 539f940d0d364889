/*
 * Lists the ways creating a new order can fail, as singleton cases.
 */
package app.ray.billing.play

sealed interface NewOrderError : Error {
    data object NetworkError : NewOrderError
    data object BackendError : NewOrderError
    data object UserNotFound : NewOrderError
}
