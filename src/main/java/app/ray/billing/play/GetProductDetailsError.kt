package app.ray.billing.play

sealed interface GetProductDetailsError : Error {
    /** Play has given no details for the product (not queried yet, unknown, or billing unavailable). */
    data object ProductDetailsNotFound : GetProductDetailsError
}
