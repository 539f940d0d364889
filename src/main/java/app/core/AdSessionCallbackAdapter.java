/*
 * Routes ad-session callbacks to two collaborators. An ad event goes to the owner's static handler
 * and then triggers zzo on the holder's service. String and zze failures are reported straight to
 * that service.
 */
package app.core;

import com.google.android.gms.ads.internal.client.zze;

public final class AdSessionCallbackAdapter extends AdSessionCallbackBase {
    public final AdSessionOwner owner;
    public final AdSessionHolder holder;

    public AdSessionCallbackAdapter(AdSessionOwner adSessionOwner, AdSessionHolder request, AdSessionCallback callback) {
        this.owner = adSessionOwner;
        this.holder = request;
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        // This runs before zzo. If holder.service is not an AdSessionService, the casts in this
        // class throw ClassCastException.
        AdSessionOwner.handleAdEvent(this.owner, adEvent);
        ((AdSessionService) this.holder.service).zzo();
    }

    @Override
    public final void zze(String event) {
        ((AdSessionService) this.holder.service).reportFailure(0, event);
    }

    @Override
    public final void zzf(zze error) {
        ((AdSessionService) this.holder.service).reportError(error);
    }
}
