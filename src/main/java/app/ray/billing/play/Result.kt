/*
 * Holds either the data of a success or a typed error, never both.
 */
package app.ray.billing.play

sealed interface Result<D, E : Error> {
    data class Success<D, E : Error>(val data: D) : Result<D, E>
    data class Failure<D, E : Error>(val error: E) : Result<D, E>
}
