/*
 * Relays ad errors to the registered listeners, wrapping each error in an AdErrorNotifier.
 */
package app.core;

import com.google.android.gms.ads.internal.client.zze;

import java.util.Set;

public final class ClientEventForwarder extends ListenerRegistry implements AdEventListener2 {
    public ClientEventForwarder(Set set) {
        super(set);
    }

    @Override
    public final void onAdError(zze error) {
        notifyListeners(new AdErrorNotifier(error));
    }
}
