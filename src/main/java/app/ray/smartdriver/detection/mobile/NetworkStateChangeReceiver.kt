/*
 * Handles a connectivity-change broadcast by asking MobilePointsSync.sender to resend failed
 * requests.
 */
package app.ray.smartdriver.detection.mobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.Logger2

class NetworkStateChangeReceiver : BroadcastReceiver() {

    lateinit var appContext: Context

    override fun onReceive(context: Context, intent: Intent) {
        Logger2.debug("MobilePoints", "receive network change")

        // appContext must be assigned before any broadcast arrives, otherwise reading it here
        // throws.
        MobilePointsSync.sender.sendFailedRequests(appContext)
    }

}
