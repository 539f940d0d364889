/*
 * Callback for a payment flow: SDK and payment state changes, success with payment, card and
 * rebill ids, or an error with a boxed payment id.
 */
package app.core;

import ru.tinkoff.acquiring.sdk.models.AsdkState;
import ru.tinkoff.acquiring.sdk.payment.PaymentState;

public interface PaymentCallback {
    void onError(Throwable th, Long paymentId);

    void onPaymentState(PaymentState paymentState);

    void onAsdkState(AsdkState asdkState);

    void onPaymentSuccess(long paymentId, String cardId, String rebillId);
}
