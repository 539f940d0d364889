package app.core

/**
 * A payment screen that ended without payment: the result code and the SDK's error text are logged.
 */
object PaymentErrors {

    @JvmStatic
    fun handlePaymentError(resultCode: Int, errorText: String?) {
        Logger2.warn("Tinkoff", "payment not completed, result $resultCode: $errorText")
    }
}
