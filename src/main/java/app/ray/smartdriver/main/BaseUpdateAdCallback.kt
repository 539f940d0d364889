/*
 * Handles full-screen events for an ad shown around a base update, with the unit id supplied by
 * the caller. Showing clears MainActivity's interstitial, sets AdsConfig's interstitial-shown flag
 * and logs analytics. Dismissal may open PremiumUpdateActivity, then resets that flag, clears the
 * ad and notifies MainActivity. A failure can also open the buy screen, but it skips the banner
 * check, the flag reset and the onBaseUpdateAdClosed call.
 */
package app.ray.smartdriver.main

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.database.gui.PremiumUpdateActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.core.AdsConfig
import app.core.Logger2

internal class BaseUpdateAdCallback(private val adName: String, private val activity: MainActivity, private val unit: String) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Logger2.info("Main/Adv", "$adName was dismissed.")
        // The premium-update screen opens only when the banner-loaded state is false.
        // AdsConfig's first-launch flag guards the launch (cleared after it).
        if (!AdsConfig.readBannerShown() && AdsConfig.readFirstLaunch()) {
            AdsConfig.writeBannerShown(false)
            PremiumUpdateActivity.openBuyActivity(activity, "Обновление базы c рекламой")
            Logger2.info("Adv", "$adName open buy activity from Стартовый экран")
            // Once this flag is false, later dismissals and failures stop opening the buy screen.
            AdsConfig.writeFirstLaunch(false)
        }
        // Undoes the true written in onAdShowedFullScreenContent.
        AdsConfig.writeInterstitialShown(false)
        MainActivity.setInterstitialAd(activity, null)
        // Runs last, so MainActivity sees the flags already reset and the ad cleared.
        MainActivity.onBaseUpdateAdClosed(activity)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Logger2.info("Main/Adv", "$adName failed to show.")
        // Only the first-launch flag is checked here, and the activity's interstitial is left as
        // it was.
        if (AdsConfig.readFirstLaunch()) {
            PremiumUpdateActivity.openBuyActivity(activity, "Стартовый экран")
            AdsConfig.writeFirstLaunch(false)
        }
    }

    override fun onAdShowedFullScreenContent() {
        Logger2.info("Main/Adv", "$adName showed fullscreen content.")
        MainActivity.setInterstitialAd(activity, null)
        AdsConfig.writeInterstitialShown(true)
        AnalyticsHelper.logAdShown(activity.applicationContext, adName, unit)
    }

}
