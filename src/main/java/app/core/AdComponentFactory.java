/*
 * Builds a new AdComponent on each get() call from four injected sources: a context, ad settings,
 * an ads config and a native ad presenter. Every source is read at call time, so nothing is cached
 * between calls.
 */
package app.core;

import android.content.Context;

public final class AdComponentFactory implements ValueProvider {
    public final ValueSource contextProvider;
    public final ValueSource settingsProvider;
    public final ValueSource adsProvider;
    public final ValueSource tokenProvider;

    public AdComponentFactory(ValueSource contextProvider, ValueSource settingsProvider, ValueSource adsProvider, ValueSource tokenProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.adsProvider = adsProvider;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final Object get() {
        // The casts assume the first three sources are exactly these holder types; any other type
        // fails here with ClassCastException.
        Context context = ((ContextHolder3) contextProvider).getContext();
        AdSettings settings = ((SettingsProvider) settingsProvider).get();
        AdsConfig adsConfig = ((AdsConfigProvider) adsProvider).get();
        NativeAdPresenter nativeAdPresenter = (NativeAdPresenter) tokenProvider.get();
        return new AdComponent(context, settings, adsConfig, nativeAdPresenter);
    }
}
