/*
 * Implements ActivityContract for MainActivity. It never reports the splash as skipped. Any points
 * change refreshes MainActivity, whatever the flag. The receiver slot starts null and simply holds
 * what the caller sets.
 */
package app.ray.smartdriver.main

import android.content.BroadcastReceiver
import android.content.Context
import app.core.ActivityContract

class ReceiverListener(private val activity: MainActivity) : ActivityContract {
    private var receiver: BroadcastReceiver? = null

    override fun isSplashSkipped(): Boolean {
        return false
    }

    override fun onPointsChanged(context: Context, b: Boolean) {
        MainActivity.refreshMain(activity)
    }

    override fun getReceiver(): BroadcastReceiver? {
        return receiver
    }

    override fun setReceiver(broadcastReceiver: BroadcastReceiver?) {
        receiver = broadcastReceiver
    }

}
