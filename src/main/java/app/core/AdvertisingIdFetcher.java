/*
 * Runnable that looks up advertising ID info for the stored context and passes the outcome to the
 * FailureCallback. On success the info goes to zzc. Any of the four listed exception types goes to
 * zzd and is then logged.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdFetcher implements Runnable {
    public final Context context;
    public final FailureCallback callback;

    public AdvertisingIdFetcher(AdvertisingIdRequester requester, Context context, FailureCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // If zzc itself throws IllegalStateException, the catch runs too, so zzd can follow
            // zzc in the same run.
            this.callback.zzc(AdvertisingIdClient.getAdvertisingIdInfo(this.context));
        } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            this.callback.zzd(e);
            zzm.zzh("Exception while getting advertising Id info", e);
        }
    }
}
