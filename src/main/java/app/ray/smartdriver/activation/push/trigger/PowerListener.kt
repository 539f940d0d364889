/*
 * Records whether external power is connected and starts or stops the activation timer from power
 * broadcasts. On connect it sets "powerConnected" to true and starts the timer, but only if a
 * driving-app check is still needed. On disconnect it stops the timer and stores false. Any other
 * action only stores false.
 */
package app.ray.smartdriver.activation.push.trigger

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.legacy.content.WakefulBroadcastReceiver
import app.core.ActivationSettings
import app.core.Logger2
import app.core.Settings2

class PowerListener : WakefulBroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger2.debug(tag, "onReceive")

        // Above P, the receiver returns before touching settings, so "powerConnected" keeps
        // whatever value it last had.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Logger2.debug(tag, "Stop. Start service from background sometimes causes runtime exception starts Android 10.")
            return
        }

        val editor = Settings2.get(context).edit()

        if (Intent.ACTION_POWER_DISCONNECTED == intent.action) {
            Logger2.debug(tag, "Power disconnected")
            stop(context)
            editor.putBoolean("powerConnected", false).apply()
            return
        } else if (Intent.ACTION_POWER_CONNECTED == intent.action) {
            // This branch does not return, so only a connect event goes on to the driving-app
            // check and to start.
            editor.putBoolean("powerConnected", true).apply()
        } else {
            Logger2.debug(tag, "Skip, power not connected")
            editor.putBoolean("powerConnected", false).apply()
            return
        }

        if (!ActivationSettings.needsDrivingAppCheck(context)) {
            Logger2.debug(tag, "Skip, don't need check driving app")
            return
        }

        start(context)
    }

    companion object {
        var tag = "PowerListener"

        fun start(context: Context) {
            Logger2.debug(tag, "start")
            val settings = ActivationSettings
            val timerValue = settings.getTimerValue(context)

            // A nonzero timer value is treated as a timer already set. The call is logged as an
            // error and does not restart or reset it.
            if (timerValue != 0L) {
                Logger2.error(tag, Exception("skip, timer already set"))
                return
            }

            settings.startTimer(context)
        }

        fun stop(context: Context) {
            Logger2.debug(tag, "stop")
            ActivationSettings.stopTimer(context)
        }
    }
}
