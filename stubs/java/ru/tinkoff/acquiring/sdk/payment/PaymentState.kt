// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves:
// the payment process states that payment listeners receive.
package ru.tinkoff.acquiring.sdk.payment

enum class PaymentState {
    STARTED, CHARGE_REJECTED, THREE_DS_NEEDED, BROWSE_SBP_BANK, SUCCESS, ERROR, STOPPED
}
