// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves:
// the payment screen options and their builder blocks. Only the members the app calls.
package ru.tinkoff.acquiring.sdk.models.options.screen

import ru.tinkoff.acquiring.sdk.models.Receipt
import ru.tinkoff.acquiring.sdk.utils.Money

class PaymentOptions {

    val order = OrderOptions()
    val customer = CustomerOptions()
    val features = FeaturesOptions()

    fun setOptions(options: PaymentOptions.() -> Unit): PaymentOptions = apply(options)

    fun orderOptions(block: OrderOptions.() -> Unit) = order.block()

    fun customerOptions(block: CustomerOptions.() -> Unit) = customer.block()

    fun featuresOptions(block: FeaturesOptions.() -> Unit) = features.block()

    class OrderOptions {
        var orderId: String = ""
        var amount: Money? = null
        var title: String? = null
        var description: String? = null
        var recurrentPayment: Boolean = false
        var receipt: Receipt? = null
    }

    class CustomerOptions {
        var checkType: String? = null
        var customerKey: String? = null
        var email: String? = null
    }

    class FeaturesOptions {
        var useSecureKeyboard: Boolean = false
        var emailRequired: Boolean = true
        var fpsEnabled: Boolean = false
    }
}
