// Stand-in for the Tinkoff acquiring SDK's entry (TinkoffAcquiring), which no registry here serves:
// it opens no payment screen and never pays, so no result reaches the caller.
package app.core

import android.app.Activity
import android.content.Context
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions

class PaymentLauncher(
    private val context: Context,
    private val terminalKey: String,
    private val publicKey: String
) {

    fun openPaymentScreen(activity: Activity, options: PaymentOptions, requestCode: Int) {
        Logger2.warn("PaymentLauncher", "payment unavailable, order ${options.order.orderId} not paid")
    }
}
