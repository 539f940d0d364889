/*
 * Reacts to phone call state broadcasts by muting app sound during a call and restoring it
 * afterward. Companion state holds whether a call is in progress and which sound mode to restore;
 * inCall is updated on every ringing, off-hook or idle broadcast, even while the manager is not
 * running. On the first ringing or off-hook broadcast of a call, the current mode is saved and
 * switched off unless sound on call is enabled; the idle broadcast force-resets the service and
 * restores the saved mode.
 */
package app.ray.smartdriver.sound

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import app.core.AppContainer
import app.core.Logger2
import app.core.Settings2
import app.ray.smartdriver.analytics.AnalyticsHelper

class CallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras ?: run {
            Logger2.error(TAG, Exception("Empty extra on call receive"))
            return
        }

        val state = bundle.getString(TelephonyManager.EXTRA_STATE) ?: return

        Logger2.debug(TAG, "state = $state")

        // Value before this broadcast changes it, so RINGING followed by OFFHOOK counts as one
        // call and does not overwrite the saved mode with Off.
        var wasInCall = inCall

        val appContainer = AppContainer.instance
        val soundService = appContainer.soundNotificationService

        // начало вызова (рингтон играет тоже считаем):
        if (state == TelephonyManager.EXTRA_STATE_RINGING || state == TelephonyManager.EXTRA_STATE_OFFHOOK) {
            inCall = true
            // если движение еще не начали - значит движение не активно
            if (!appContainer.manager.isRunning()) {
                // With the saved mode cleared, an idle broadcast arriving after the manager has
                // started meanwhile restores SoundMode.Device.
                previousSoundMode = null

                Logger2.info(TAG, "on start: set previous sound mode to null")
                return
            }
            if (!wasInCall) {
                previousSoundMode = soundService.currentSoundMode()

                Logger2.info(TAG, "on start: previous sound mode = $previousSoundMode")

                if (!Settings2.get(context).isSoundOnCall) soundService.setSoundMode(context, SoundMode.Off)

                AnalyticsHelper.callStateChanged(context, true)
            }
        }

        // окончание вызова:
        if (state == TelephonyManager.EXTRA_STATE_IDLE) {
            inCall = false
            // если движение не начали - нечего делать
            if (!appContainer.manager.isRunning()) return
            // если звонка не было - тоже нечего
            if (!wasInCall) return

            // The service is force-reset before the saved mode is applied; a null saved mode falls
            // back to SoundMode.Device.
            soundService.reset(force = true)

            Logger2.info(TAG, "on stop: previous sound mode = $previousSoundMode")
            soundService.setSoundMode(context, previousSoundMode ?: SoundMode.Device)

            AnalyticsHelper.callStateChanged(context, false)
        }
    }

    companion object {
        const val TAG = "CallReceiver"

        private var inCall = false

        /**
         * Public and mutable, so any caller can read or replace the mode restored when a call
         * ends.
         */
        var previousSoundMode: SoundMode? = null

        /**
         * Read-only view of the call flag, which only broadcasts change and which is false until
         * the first ringing or off-hook broadcast.
         */
        fun isInCall(): Boolean {
            return inCall
        }
    }
}
