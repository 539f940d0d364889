/*
 * Relays ad load results to an app-open load callback. On success it wraps the loaded data,
 * together with the ad unit ID, in an AppOpenAdHolder. Both paths do nothing when the stored
 * callback is null.
 */
package app.core;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenAdCallbackAdapter extends AdLoadCallbackStub {
    public final AppOpenAd.AppOpenAdLoadCallback callback;
    public final String adUnitId;

    public AppOpenAdCallbackAdapter(AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback, String adUnitId) {
        this.callback = appOpenAdLoadCallback;
        this.adUnitId = adUnitId;
    }

    /**
     * Result codes are ignored.
     */
    @Override
    public final void onResultCode(int i) {
    }

    @Override
    public final void onLoadFailed(com.google.android.gms.ads.internal.client.zze error) {
        AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = this.callback;
        if (appOpenAdLoadCallback != null) {
            LoadAdError adError = error.zzb();
            appOpenAdLoadCallback.onAdFailedToLoad(adError);
        }
    }

    @Override
    public final void onAdLoaded(AppOpenAdData appOpenAdData) {
        AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = this.callback;
        if (appOpenAdLoadCallback != null) {
            String str = this.adUnitId;
            // The ad unit ID given at construction goes into the holder, so the loaded ad carries
            // it along.
            final AppOpenAdHolder appOpenAd = new AppOpenAdHolder(appOpenAdData, str);
            appOpenAdLoadCallback.onAdLoaded(appOpenAd);
        }
    }
}
