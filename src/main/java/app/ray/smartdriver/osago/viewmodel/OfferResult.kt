package app.ray.smartdriver.osago.viewmodel

import app.ray.smartdriver.osago.insapp.models.ErrorResponseData

/** Outcome of an offer calculation: code 0 without a message is a result, the offers stay in the view model;
 * formHash is the hash of the form they were computed for. */
data class OfferResult(
    val calcId: String? = null,
    val code: Int = 0,
    val message: String? = null,
    val errorData: ErrorResponseData? = null,
    val formHash: Int? = null
)
