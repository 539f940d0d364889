/*
 * Broadcast receiver for A2DP connection-state changes that, while the manager is running and A2DP
 * handling is not disabled in settings, forwards the new connected flag to the sound notification
 * service and reports the change to analytics.
 */
package app.ray.smartdriver.sound

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import androidx.legacy.content.WakefulBroadcastReceiver
import app.core.AppContainer
import app.core.Logger2
import app.core.Settings2
import app.ray.smartdriver.analytics.AnalyticsHelper

class A2dpListener : WakefulBroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) { Logger2.debug(TAG, "onReceive")
        val appContainer = AppContainer.instance

        if (!appContainer.manager.isRunning() || Settings2.get(context).isNoA2dp) return

        // Any state other than STATE_CONNECTED, including a connecting state or a missing extra,
        // counts as disconnected.
        val isConnected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED

        appContainer.soundNotificationService.setA2dpConnected(context, isConnected)

        // A disconnect reaches analytics only if the previous state was connected, so CONNECTING
        // to DISCONNECTED updates the service but sends no event.
        if (!isConnected && intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED) != BluetoothProfile.STATE_CONNECTED) return

        AnalyticsHelper.soundInterfaceChanged(interfaceName = "a2dp", onConnect = isConnected)
    }

    companion object {
        private var TAG = "A2dpListener"
    }
}
