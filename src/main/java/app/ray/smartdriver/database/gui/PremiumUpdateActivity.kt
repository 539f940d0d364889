/*
 * Runs a manual base update behind a small progress dialog and then turns the same view into a
 * success or retry screen. onCreate and the retry button both call showProgress and then
 * startUpdate. startUpdate starts a performance trace and a worker thread running runBaseUpdate,
 * which loads points around the last known location, stores them, logs analytics, syncs pending
 * points and posts one of three finish methods back to the UI thread. The volatile cancelled flag
 * is shared by the UI thread and the worker, which reads it directly and through
 * BroadcastReceiverHolder.isCancelled. Each handled exit path stops the trace and resets the
 * banner flag that startUpdate set to true.
 */
package app.ray.smartdriver.database.gui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.database.DatabaseLoader
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.tracking.LocationTracker
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import app.core.ActivityContract
import app.core.AdsConfig
import app.core.AppContainer
import app.core.Logger2
import app.core.PremiumUpdateBinding
import app.core.SettingsProvider
import java.io.IOException
import kotlin.math.min
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R

internal class PremiumUpdateActivity constructor() : FragmentActivity() {
    companion object {
        /**
         * Builds the intent inside the block given to SettingsProvider.launch, marking the update
         * as completed and requesting the NoAds feature.
         */
        fun openBuyActivity(activity: Activity, from: String) {
            SettingsProvider.launch(activity, from) {
                val intent = Intent(activity, CommonUtils.getPremiumActivityClass())
                intent.putExtra("from", from)
                intent.putExtra("updateCompleted", true)
                intent.putExtra("feature", PremiumFeature.NoAds.value)
                activity.startActivity(intent)
            }
        }

        /**
         * Runs on the worker thread started by startUpdate and touches views only through
         * runOnUiThread.
         */
        private fun runBaseUpdate(activity: PremiumUpdateActivity, baseUpdate: Trace) {
            try {
                val dateTime = DateTime.now()
                val context = activity.getBaseContext()
                val bestLastLocation = CommonUtils.getBestLastLocation(context)
                // With no known location, the load still runs around 0.0, 0.0.
                var d = if (bestLastLocation == null) 0.0 else bestLastLocation.getLatitude()
                var d2 = if (bestLastLocation == null) 0.0 else bestLastLocation.getLongitude()
                // The holder lets the loader check for cancellation and keep a receiver it
                // registers.
                val loadResult = DatabaseLoader.loadAround(context, BroadcastReceiverHolder(activity), d, d2)
                // A cancel during the load throws the result away: nothing is stored and no result
                // screen is shown.
                if (activity.cancelled) {
                    baseUpdate.stop()
                    AdsConfig.writeBannerShown(false)
                    Logger2.info("BaseUpdate/Adv", "user cancel base update")
                    activity.finish()
                    return
                }
                // A null result or null point list goes to the no-points path, which shows the
                // error screen.
                if (loadResult == null || loadResult.points == null) {
                    activity.runOnUiThread { finishWithoutPoints(activity, baseUpdate) }
                } else {
                    // An empty list skips storing, analytics and sync but still ends on the
                    // success path.
                    if (loadResult.points.size != 0) {
                        val addedPointsCount = AppContainer.storage.addInternetPoints(context, loadResult)
                        AnalyticsHelper.logBaseUpdate(context, Duration(dateTime.getMillis(), DateTime.now().getMillis()), 0L, CountryUtils.getSavedCountry(context), loadResult.points.size, 1, LocationTracker.TestPoint(context), addedPointsCount, "Кнопка обновления", false, loadResult, "Пользователь")
                        // Pending points are read only after the new ones are stored, and the
                        // server is called only when some exist.
                        val toSync = AppContainer.storage.getPointsToSync(context)
                        if (!toSync.points.isEmpty()) {
                            Server.syncPoints(context, toSync, "Обновление на главной")
                        }
                    }
                    activity.runOnUiThread { finishSuccessfully(activity, baseUpdate) }
                }
            } catch (e: IOException) {
                Logger2.error("BaseUpdate", "base update failed", e)
                activity.runOnUiThread { finishWithError(activity, baseUpdate) }
            }
        }

        private fun finishWithoutPoints(activity: PremiumUpdateActivity, baseUpdate: Trace) {
            // The view is left alone while the activity is closing, but the trace and banner flag
            // are still reset.
            if (!activity.isFinishing()) {
                activity.showResult(false)
            }
            baseUpdate.stop()
            Logger2.info("BaseUpdate/Adv", "stop base update, no points")
            AdsConfig.writeBannerShown(false)
        }

        private fun finishSuccessfully(activity: PremiumUpdateActivity, baseUpdate: Trace) {
            // Checked again because the user can cancel after the worker posted this call but
            // before it runs.
            if (activity.cancelled) {
                activity.finish()
                baseUpdate.stop()
                AdsConfig.writeBannerShown(false)
                return
            }
            // Premium users stay on the done screen. Other users have the dialog closed, and when
            // readInterstitialShown is false the purchase screen opens.
            if (AppContainer.billing.isPremium()) {
                activity.showResult(true)
            } else {
                if (!AdsConfig.readInterstitialShown()) {
                    AdsConfig.setWithTransaction {
                        openBuyActivity(activity, "Обновление базы c рекламой")
                        Logger2.info("Adv", "base update open buy activity from Обновление базы")
                    }
                }
                activity.finish()
            }
            baseUpdate.stop()
            Logger2.info("BaseUpdate/Adv", "successfully complete base update")
            AdsConfig.writeBannerShown(false)
            // Only this path sets the rewarded flag back to true after startUpdate cleared it.
            AdsConfig.setRewardedLoaded(true)
        }

        private fun finishWithError(activity: PremiumUpdateActivity, baseUpdate: Trace) {
            activity.showResult(false)
            baseUpdate.stop()
            Logger2.info("BaseUpdate/Adv", "stop base update, exception")
            AdsConfig.writeBannerShown(false)
        }
    }

    private lateinit var binding: PremiumUpdateBinding
    /**
     * Written on the UI thread by the cancel, retry and detach handlers and read by the worker
     * thread.
     */
    @Volatile
    private var cancelled: Boolean = false
    /**
     * Adapter handed to DatabaseLoader: it reports this activity's cancel flag, keeps whatever
     * receiver the loader sets and ignores status changes.
     */
    private class BroadcastReceiverHolder constructor(private val activity: PremiumUpdateActivity) : ActivityContract {
        private var receiver: BroadcastReceiver? = null
        override fun getReceiver(): BroadcastReceiver? {
            return receiver
        }

        override fun isCancelled(): Boolean {
            return activity.cancelled
        }

        override fun onStatusChanged(c: Context, status: Boolean) {}
        override fun setReceiver(receiver: BroadcastReceiver?) {
            this.receiver = receiver
        }

    }

    /**
     * The flag is set before finish so that the worker discards the load result.
     */
    private inner class CancelClickListener constructor() : View.OnClickListener {
        override fun onClick(v: View) {
            this@PremiumUpdateActivity.cancelled = true
            this@PremiumUpdateActivity.finish()
        }

    }

    private inner class CloseClickListener constructor() : View.OnClickListener {
        override fun onClick(v: View) {
            this@PremiumUpdateActivity.finish()
        }

    }

    /**
     * Clears the flag and restores the progress view before starting a fresh update with its own
     * trace.
     */
    private inner class RetryClickListener constructor() : View.OnClickListener {
        override fun onClick(v: View) {
            this@PremiumUpdateActivity.cancelled = false
            this@PremiumUpdateActivity.showProgress()
            this@PremiumUpdateActivity.startUpdate()
        }

    }

    private fun showResult(isOk: Boolean) {
        // The spinner started by showProgress is stopped only if an animation is attached.
        if (binding!!.icon.getAnimation() != null) {
            binding!!.icon.getAnimation().reset()
            binding!!.icon.clearAnimation()
        }
        binding!!.icon.setImageResource(R.drawable.premium_update_result)
        binding!!.infoText.setVisibility(View.VISIBLE)
        if (isOk) {
            binding!!.button.setOnClickListener(CloseClickListener())
            binding!!.button.setText(getBaseContext().getString(R.string.dialog_ok))
            binding!!.check.setImageResource(R.drawable.premium_update_check)
            binding!!.check.setVisibility(View.VISIBLE)
            binding!!.check.setImageResource(R.drawable.premium_update_check)
            // The count shown is taken near the best last location, which may be null.
            val bestLastLocation = CommonUtils.getBestLastLocation(getBaseContext())
            binding!!.infoText.setText(getBaseContext().getString(R.string.start_dialog_updateInfo, AppContainer.storage.getPointCount(getBaseContext(), bestLastLocation)))
            binding!!.statusText.setText(getBaseContext().getString(R.string.start_dialog_updateStatusDone))
        } else {
            // The button becomes a retry; infoText is made visible but keeps its previous text.
            binding!!.statusText.setText(getBaseContext().getString(R.string.start_dialog_updateStatusError))
            binding!!.button.setText(getBaseContext().getString(R.string.start_dialog_updateRetry))
            binding!!.button.setOnClickListener(RetryClickListener())
        }
    }

    private fun showProgress() {
        binding!!.button.setOnClickListener(CancelClickListener())
        binding!!.button.setText(getBaseContext().getString(R.string.dialog_cancel))
        binding!!.icon.setVisibility(View.VISIBLE)
        val loadAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.sync_animation)
        // -1 repeats the animation until showResult clears it.
        loadAnimation.setRepeatCount(-1)
        binding!!.icon.startAnimation(loadAnimation)
        binding!!.statusText.setText(getBaseContext().getString(R.string.start_dialog_updateStatusInProgress))
        binding!!.infoText.setVisibility(View.INVISIBLE)
    }

    private fun startUpdate() {
        // A new trace is made on every call, so each retry is timed on its own.
        val baseUpdate = FirebasePerformance.getInstance().newTrace("base_update_main_manual")
        baseUpdate.start()
        // Stays true while the update runs; each handled finish path writes false.
        AdsConfig.writeBannerShown(true)
        AdsConfig.setRewardedLoaded(false)
        Logger2.info("BaseUpdate/Adv", "start base update")
        // runBaseUpdate blocks on network and storage, so it runs on a plain thread rather than
        // the UI thread.
        Thread { PremiumUpdateActivity.runBaseUpdate(this@PremiumUpdateActivity, baseUpdate) }.start()
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = PremiumUpdateBinding.inflate(getLayoutInflater())
        setContentView(binding!!.root)
        // Dialog width follows the shorter side of the display
        val attributes = getWindow().getAttributes()
        val defaultDisplay = getWindowManager().getDefaultDisplay()
        // Uses the shorter display side minus 50 px, e.g. 1080×1920 gives a 1030 px wide dialog.
        attributes.width = min(defaultDisplay.getWidth(), defaultDisplay.getHeight()) - 50
        getWindow().setAttributes(attributes)
        showProgress()
        startUpdate()
    }

    override fun onDetachedFromWindow() {
        // Leaving the window counts as a cancel, so a running worker discards its result.
        cancelled = true
        super.onDetachedFromWindow()
        finish()
    }
}
