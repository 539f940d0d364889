/*
 * Exception carrying a numeric code and parsed ErrorResponse alongside its message.
 */
package app.ray.smartdriver.osago

import app.ray.smartdriver.osago.insapp.models.ErrorResponse

class ErrorResponseException(message: String, val code: Int, val error: ErrorResponse) : Exception(message)
