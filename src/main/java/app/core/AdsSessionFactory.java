/*
 * Builds a new r7d from nine injected providers each time zzb is called, so every call yields a
 * fresh object assembled from whatever the providers return at that moment. The providers are read
 * in field order, and each result is cast to the type the r7d constructor takes. A provider that
 * returns an object of another type makes its cast throw ClassCastException before anything is
 * built. Apart from the provider references, nothing is kept between calls.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import app.core.dsd;
import app.core.j7d;
import app.core.nkc;
import app.core.o9f;
import app.core.qcb;
import app.core.r7d;
import app.core.u8f;
import app.core.z2a;
import app.core.zqd;

public final class AdsSessionFactory implements u8f {
    public final o9f contextProvider;
    public final o9f clientProvider;
    public final o9f stringProvider;
    public final o9f managerProvider;
    public final o9f factoryProvider;
    public final o9f handlerProvider;
    public final o9f versionInfoProvider;
    public final o9f executorProvider;
    public final o9f listenerProvider;

    /**
     * Only stores the references; no provider is touched until zzb runs.
     */
    public AdsSessionFactory(o9f contextProvider, o9f clientProvider, o9f stringProvider, o9f managerProvider,
            o9f factoryProvider, o9f handlerProvider, o9f versionInfoProvider, o9f executorProvider,
            o9f listenerProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.stringProvider = stringProvider;
        this.managerProvider = managerProvider;
        this.factoryProvider = factoryProvider;
        this.handlerProvider = handlerProvider;
        this.versionInfoProvider = versionInfoProvider;
        this.executorProvider = executorProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public final Object zzb() {
        Context context = (Context) contextProvider.zzb();
        zzs client = (zzs) clientProvider.zzb();
        String value = (String) stringProvider.zzb();
        zqd manager = (zqd) managerProvider.zzb();
        j7d factory = (j7d) factoryProvider.zzb();
        dsd handler = (dsd) handlerProvider.zzb();
        // The version info provider is read directly rather than through zzb().
        VersionInfoParcel versionInfo = ((qcb) versionInfoProvider).a();
        z2a executor = (z2a) executorProvider.zzb();
        nkc listener = (nkc) listenerProvider.zzb();
        // All nine values are fetched before construction, so an exception from any provider
        // leaves no partly built r7d behind.
        return new r7d(context, client, value, manager, factory, handler, versionInfo, executor, listener);
    }
}
