/*
 * A Runnable that, when run, wraps the stored response in a new DeliveryPayload and hands it to
 * the listener, so delivery can be posted to any executor or thread.
 */
package app.core;

import com.google.android.gms.internal.ads.zzcgg;

public final class ResponseDelivery implements Runnable {
    public final zzcgg response;
    public final ResponseSink listener;

    public ResponseDelivery(zzcgg response, ResponseSink listener) {
        this.response = response;
        this.listener = listener;
    }

    @Override
    public final void run() {
        DeliveryPayload deliverPayload = new DeliveryPayload(response);
        listener.deliver(deliverPayload);
    }

}
