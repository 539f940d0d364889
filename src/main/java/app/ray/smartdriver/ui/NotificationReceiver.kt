/*
 * Handles broadcast actions sent from the app's notification. A stop action from the notification
 * source stops the manager and closes the recorder camera when done. Rate actions confirm or
 * remove the currently warned camera point, report it to analytics, then sync pending points on a
 * background thread. The add action and unknown actions do nothing.
 */
package app.ray.smartdriver.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.camera.recorder.CameraRecorder
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.core.AppContainer
import app.core.Logger2

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(c: Context, intent: Intent) {
        Logger2.debug(TAG, "onReceive")

        // Only the two rate actions fall through to the rating code below. Every other branch
        // returns.
        when(intent.action) {
            ACTION_RATE_YES -> {}
            ACTION_RATE_NO -> {}
            ACTION_ADD -> { return }
            ACTION_STOP -> {
                val from = intent.getStringExtra("from")
                // обычная остановка из уведомления
                if (from == "Уведомление") {
                    AppContainer.instance.manager.stop(from, RecordCompletionListener())
                    AnalyticsHelper.notificationStop()
                }
                return
            }
            else -> return
        }

        // оценка камеры из уведомления
        val see = intent.getBooleanExtra("see_camera", false)
        // The fallback label is used only for analytics.
        val from = intent.getStringExtra("from") ?: "Пусто"
        val address = AppContainer.instance
        // The status is reset before checking for a warning, so it changes even when there is
        // nothing to rate.
        address.notificationService.setStatus(c, INotificationService.Status.UseGps)

        val p = address.cameraWarningDisplay.currentWarning
        if (p != null) {
            // The boolean extra, not which rate action arrived, decides confirm or remove. A
            // missing extra counts as removal.
            if (see) {
                // Analytics fires only when the storage call returns true.
                if (address.pointStorage.userConfirmPoint(c, p.radarPoint.id))
                    AnalyticsHelper.cameraConfirmed(c,
                        p, address.rideStatistics.getReport(c), from)
            }
            else {
                if (address.pointStorage.userRemovePoint(c, p.radarPoint.id))
                    AnalyticsHelper.cameraRejected(c,
                        p,address.rideStatistics.getReport(c), from)
            }
            // The sync runs on a new thread so onReceive can return. The thread re-reads all
            // points pending sync, not just this one.
            Thread {
                val p = AppContainer.instance.pointStorage.getPointsToSync(c)
                Server.syncPoints(c, p, "Голосование в фоне")
            }.start()
        }
    }

    /**
     * Passed to manager.stop as the completion callback for the recorder.
     */
    class RecordCompletionListener : CameraRecorder.ResultListener {
        override fun onResult(success: Boolean, subMultiplier: Int) {
            Logger2.debug(TAG, "onComplete, success = $success")

            val s = AppContainer.instance
            // The camera is closed only when a renderer exists, whatever the success flag says.
            if (s.recorderService.renderer != null
                ) {
                s.recorderService.closeCamera(false)
            }
        }
    }

    companion object {
        private const val TAG = "NotificationReceiver"
        const val ACTION_ADD = "app.ray.smartdriver.notification.ACTION_ADD"
        const val ACTION_STOP = "app.ray.smartdriver.notification.ACTION_STOP"
        const val ACTION_RATE_YES = "app.ray.smartdriver.notification.ACTION_RATE_YES"
        const val ACTION_RATE_NO = "app.ray.smartdriver.notification.ACTION_RATE_NO"
    }
}
