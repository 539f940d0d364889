/*
 * Fans one ad event out to a required local AdUnitProvider and then, when present, to a
 * RemoteAdListener. The remote side receives two calls in sequence, zzf with the whole event and
 * zze with its zza field. Each call is guarded so that a RemoteException is logged through zzm.zzl
 * instead of propagating.
 */
package app.core;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.client.zzm;

public final class RemoteAdEventForwarder implements AdEventCallback {
    public final AdUnitProvider innerListener;
    public final RemoteAdListener remoteListener;

    public RemoteAdEventForwarder(AdUnitProvider adUnitProvider, RemoteAdListener remoteAdListener) {
        this.innerListener = adUnitProvider;
        this.remoteListener = remoteAdListener;
    }

    @Override
    public final void onAdEvent(zze adError) {
        AdUnitProvider adUnitProvider = this.innerListener;
        // Runs first and unguarded; if it throws, neither remote call happens.
        adUnitProvider.onAdEvent(adError);
        RemoteAdListener remoteAdListener = this.remoteListener;
        if (remoteAdListener != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                remoteAdListener.zzf(adError);
            } catch (RemoteException e) {
                zzm.zzl("#007 Could not call remote method.", e);
            }
        }
        // A separate try block, so a failed zzf call still lets zze run.
        if (remoteAdListener != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                remoteAdListener.zze(adError.zza);
            } catch (RemoteException e) {
                zzm.zzl("#007 Could not call remote method.", e);
            }
        }
    }
}
