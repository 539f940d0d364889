/*
 * Builds a new AdsManager on every get() call, taking each constructor argument from one of seven
 * providers. The context, request info and prefs store come from typed provider methods. The other
 * four come from a plain get() with a cast.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zzj;

public final class ClientFactory implements Factory {
    public final Provider nameProvider;
    public final Provider settingsProvider;
    public final Provider requestProvider;
    public final Provider appInfoProvider;
    public final Provider versionProvider;
    public final Provider tagProvider;
    public final Provider utilsProvider;

    public ClientFactory(Provider appInfoProvider, Provider settingsProvider,
                         Provider requestProvider,
                         Provider clockProvider,
                         Provider userProvider,
                         Provider failureProvider,
                         Provider loggerProvider) {
        this.nameProvider = appInfoProvider;
        this.settingsProvider = settingsProvider;
        this.requestProvider = requestProvider;
        this.appInfoProvider = clockProvider;
        this.versionProvider = userProvider;
        this.tagProvider = failureProvider;
        this.utilsProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        // The provider types are checked only by these casts at call time, so a provider of
        // another type throws ClassCastException here rather than at construction.
        return new AdsManager(((ContextProvider) this.nameProvider).getContext(), (ConfigStore) this.settingsProvider.get(), ((RequestInfoProvider) this.requestProvider).get(), ((AppInfoProvider) this.appInfoProvider).getPrefsStore(), (String) this.versionProvider.get(), (String) this.tagProvider.get(), (zzj) this.utilsProvider.get());
    }
}
