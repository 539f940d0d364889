/*
 * Adapts a zzg object to RenderedAdBase. zzb and zzc return the headline and body fixed at
 * construction, and zzd, zze and zzf forward to the held object.
 */
package app.core;

import android.view.View;

import com.google.android.gms.ads.internal.zzg;

public final class AdViewDelegate extends RenderedAdBase {
    public final zzg adView;

    public final String headline;
    public final String body;

    public AdViewDelegate(zzg adView, String headline, String body) {
        this.adView = adView;
        this.headline = headline;
        this.body = body;
    }

    @Override
    public final String zzb() {
        return this.headline;
    }

    @Override
    public final String zzc() {
        return this.body;
    }

    @Override
    public final void zzd(WrappedObject wrapper) {
        // A null wrapper is ignored. Otherwise the unwrapped object is cast to View, which throws
        // if the wrapper holds something else.
        if (wrapper == null) {
            return;
        }
        this.adView.zza((View) WrappedObjects.unwrap(wrapper));
    }

    @Override
    public final void zze() {
        this.adView.zzb();
    }

    @Override
    public final void zzf() {
        this.adView.zzc();
    }
}
