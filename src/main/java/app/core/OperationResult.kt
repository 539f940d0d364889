/*
 * Models a billing operation's outcome as a closed set, so a when over OperationResult or
 * OperationError with no else branch must name every case and stops compiling once a new case is
 * added.
 */
package app.core

import app.ray.billing.play.RegisterPurchaseError

/** The outcome of a billing manager operation (BillingManager.syncOwnedProducts). */
sealed interface OperationResult

/**
 * The type parameter sits on the success class only, so an OperationResult value says nothing of
 * its payload type until it is matched.
 */
data class OperationSuccess<T>(val data: T) : OperationResult

data class OperationFailure(val error: OperationError) : OperationResult

/** Why a billing manager operation failed. */
sealed interface OperationError

data object NoReferralCode : OperationError
/**
 * Maps each product id to the error its registration gave.
 */
data class RegistrationErrors(val productIdToErrorMap: Map<String, RegisterPurchaseError>) : OperationError
data object BillingClosed : OperationError
data object BillingDisconnected : OperationError
data object BillingUnavailable : OperationError
data object InternalPlayError : OperationError
data object NetworkError : OperationError
data object ProductDetailsFeatureNotSupported : OperationError
data object ServiceDisconnected : OperationError
data object ServiceUnavailable : OperationError
