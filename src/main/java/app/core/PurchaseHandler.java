/*
 * Billing entity that exposes a result, a response code and a listener setter.
 */
package app.core;

public interface PurchaseHandler extends BillingEntity {
    BillingResultData getResult();

    int getResponseCode();

    void setListener(com.google.android.gms.internal.play_billing.e eVar);
}
