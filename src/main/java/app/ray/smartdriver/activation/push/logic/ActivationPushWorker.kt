/*
 * A WorkManager worker that shows the timer-sourced activation notification when
 * ActivationSettings allows it, and otherwise only logs.
 */
package app.ray.smartdriver.activation.push.logic

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.ActivationNotifier
import app.core.ActivationSettings
import app.core.Logger2

class ActivationPushWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    companion object {
        private const val TAG = "ActivationPushWorker"
    }

    override fun doWork(): Result {
        val context = applicationContext

        Logger2.info(TAG, "onReceive")

        if (!ActivationSettings.canShowNotification(context, true)) {
            Logger2.info(TAG, "can't show notification")
        } else {
            ActivationNotifier.show(context, false, "Таймер")
        }

        // Success is returned on both branches, so a refused notification is not reported as a
        // failure and not retried.
        return Result.success()
    }
}
