/*
 * Handles the lifecycle events of one full-screen ad named adName, and logs each event. Dismissal
 * and showing both clear MainActivity's pending interstitial. Showing also records an analytics
 * event. A failure only logs, so the pending ad stays set.
 */
package app.ray.smartdriver.main

import app.ray.smartdriver.analytics.AnalyticsHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.core.AdsConfig
import app.core.Logger2

internal class AdShowCallback(private val adName: String, private val activity: MainActivity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Logger2.info("Main/Adv", "$adName was dismissed.")
        MainActivity.setPendingInterstitialAd(activity, null)
    }

    /**
     * Nothing is cleared here, unlike the other two callbacks.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Logger2.error("Main/Adv", "$adName failed to show.")
    }

    override fun onAdShowedFullScreenContent() {
        Logger2.info("Main/Adv", "$adName showed fullscreen content.")
        MainActivity.setPendingInterstitialAd(activity, null)
        // The unit id reported is always the after-ride interstitial id from AdsConfig, whatever
        // adName is.
        AnalyticsHelper.logAdShown(activity.applicationContext, adName, AdsConfig.afterRideInterstitialUnitId())
    }

}
