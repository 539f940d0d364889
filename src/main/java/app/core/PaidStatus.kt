package app.core

/** State of the payment-history group of the fines list. */
enum class PaidStatus {
    STATUS_LOADING,
    STATUS_CHECK
}
