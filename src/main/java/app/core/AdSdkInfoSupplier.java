/*
 * Builds an SdkInfoLoader for the current context. On each zzb call it reads a context and a
 * ClientConfig from the two injected sources, creates a function registry, and looks up the remote
 * function that returns SDK constants. It then hands that function, with the package's version
 * info, to the loader.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zzu;

public final class AdSdkInfoSupplier implements ValueProvider {
    public final ValueSource contextProvider;

    public final ValueSource settingsProvider;

    public AdSdkInfoSupplier(ValueSource contextProvider, ValueSource settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final SdkInfoSource zzb() {
        // The context source must be a ContextHolder3 and the settings source must produce a
        // ClientConfig, or these casts throw ClassCastException.
        Context context = ((ContextHolder3) this.contextProvider).getContext();
        ClientConfig config = (ClientConfig) this.settingsProvider.zzb();
        FunctionRegistry registry = zzu.zzf().createRegistry(context, VersionInfoParcel.forPackage(), config);
        // The same converter serves as both argument and result converter for each remote function
        // lookup below.
        ValueConverter converter = ValueConverters.DEFAULT;
        registry.getFunction("google.afma.request.getAdDictionary", converter, converter);
        // A second registry is created with the same context, version info and config, and the SDK
        // constants function is taken from it.
        RemoteFunction sdkConstants = zzu.zzf().createRegistry(context, VersionInfoParcel.forPackage(), config)
                .getFunction("google.afma.sdkConstants.getSdkConstants", converter, converter);
        return new SdkInfoLoader(context, sdkConstants, VersionInfoParcel.forPackage());
    }
}
