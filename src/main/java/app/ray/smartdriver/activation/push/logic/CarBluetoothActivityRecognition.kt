/*
 * Handles broadcasts that carry activity recognition results. Before reading the result it checks,
 * in order, that recognition is enabled, that a Bluetooth device is still bonded and that the
 * session has not timed out, and it stops ActivityBroadcast in the last two cases. A confident
 * still or tilting reading may show the activation notification, and a confident in-vehicle
 * reading records a stop reason. At the end, detection is stopped once recognition is no longer
 * required.
 */
package app.ray.smartdriver.activation.push.logic

import android.content.Context
import android.content.Intent
import androidx.legacy.content.WakefulBroadcastReceiver
import app.core.ActivationNotifier
import app.core.ActivationSettings
import app.core.Logger2
import app.core.PreferencesStore
import app.ray.smartdriver.activation.push.trigger.ActivityBroadcast
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

class CarBluetoothActivityRecognition : WakefulBroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val activationSettings = ActivationSettings

        // This returns without calling stop, so any running detection keeps going while
        // recognition is disabled.
        if (!activationSettings.isRecognitionEnabled(context))
            return

        val storage = PreferencesStore.of(context)

        if (!activationSettings.isBonded(storage)) {
            Logger2.info(TAG, "stop, bluetooth not bonded")
            ActivityBroadcast.instance.stop(context, "Нет блютуз-устройства")
            return
        }

        if (activationSettings.isTimedOut(storage)) {
            Logger2.info(TAG, "stop, timeout")
            ActivityBroadcast.instance.stop(context, "Таймаут")
            return
        }

        val result = ActivityRecognitionResult.extractResult(intent)
        @Suppress("DEPRECATION") val mostProbableActivity: DetectedActivity? = result?.mostProbableActivity

        if (mostProbableActivity != null) {
            Logger2.info(TAG, mostProbableActivity.toString())

            val type = mostProbableActivity.type
            val confidence = mostProbableActivity.confidence

            // Confidence must exceed 80, so a reading of exactly 80 shows nothing, and
            // shouldShowNotification must also agree.
            if ((type == DetectedActivity.STILL || type == DetectedActivity.TILTING)
                && confidence > 80 && activationSettings.shouldShowNotification(context)) {
                Logger2.info(TAG, "Show notification, activity $mostProbableActivity")
                ActivationNotifier.show(context, true, "Bluetooth")
            }

            // This cannot fire in the same call as the branch above, since a reading has only one
            // type.
            if (type == DetectedActivity.IN_VEHICLE && confidence > 80) {
                activationSettings.saveStopReason(context, "По активности")
            }

        } else {
            Logger2.info(TAG, "Empty")
        }

        if (!activationSettings.isRecognitionRequired(context)) {
            Logger2.info(TAG, "Stop activity recognition")
            ActivityBroadcast.instance.stop(context, "Проверка блютуз не требуется")
        }
    }

    companion object {
        private var TAG = "CarBluetoothActivityRecognition"
    }
}
