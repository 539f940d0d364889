/*
 * Relays a mediation adapter's interstitial load result to an InterstitialAdDelegate. On success
 * the ad is attached to the AdMediationHelper before the delegate's zzg is called, and a wrapper
 * around the adapter is returned. A null ad goes to the delegate's zze, and a failure to zzf. A
 * RemoteException from the delegate is logged through zzm.zzh and not rethrown.
 */
package app.core;

import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;

public final class InterstitialLoadCallback
        implements MediationAdLoadCallback
{
    public final InterstitialAdDelegate listener;
    public final AdapterWrapper adapter;
    public final AdMediationHelper mediator;

    public InterstitialLoadCallback(AdMediationHelper mediator, InterstitialAdDelegate listener, AdapterWrapper adapter) {
        this.listener = listener;
        this.adapter = adapter;
        this.mediator = mediator;
    }

    @Override
    public final Object onSuccess(Object mediationInterstitialAd) {
        MediationInterstitialAd ad = (MediationInterstitialAd) mediationInterstitialAd;
        // A null ad counts as a failure: the delegate gets zze with a fixed message and the method
        // returns null.
        if (ad == null) {
            zzm.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            mediationInterstitialAd = null;
            try {
                this.listener.zze("Adapter returned null.");
            } catch (RemoteException e) {
                zzm.zzh("", e);
            }
        } else {
            try {
                // Attaching comes before zzg, so the mediator holds the ad by the time the
                // delegate is told of success.
                AdMediationHelper.attachAd(mediator, ad);
                this.listener.zzg();
            } catch (RemoteException remoteException) {
                zzm.zzh("", remoteException);
            }

            // Built even when attaching or notifying threw, because that exception was caught
            // above.
            mediationInterstitialAd = new InterstitialAdWrapper(this.adapter);
        }
        return (Object) mediationInterstitialAd;
    }

    @Override
    public final void onFailure(String str) {
        // A bare message becomes an AdError with code 0 and domain undefined, then follows the
        // AdError path.
        onFailure(new AdError(0, str, "undefined"));
    }

    @Override
    public final void onFailure(AdError adError) {
        try {
            this.listener.zzf(adError.zza());
        } catch (RemoteException e) {
            zzm.zzh("", e);
        }
    }
}
