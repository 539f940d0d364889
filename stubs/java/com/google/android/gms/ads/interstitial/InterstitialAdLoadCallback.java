// Stand-in for the Google Mobile Ads SDK (a service: it needs the maker's AdMob app id and Google's
// ad servers): no ad is ever served.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
