/*
 * Broadcast receiver for Bluetooth headset connection changes that, only while the manager is
 * running, updates the sound notification service's headset flag and logs the change to analytics.
 * Unlike the A2DP receiver, no setting can turn it off.
 */
package app.ray.smartdriver.sound

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import androidx.legacy.content.WakefulBroadcastReceiver
import app.core.AppContainer
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper

class HeadsetListener : WakefulBroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) { Logger2.debug(TAG, "onReceive")
        val appContainer = AppContainer.instance

        if (!appContainer.manager.isRunning()) return

        val isConnected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED

        appContainer.soundNotificationService.setHeadsetConnected(context = context, connected = isConnected)

        // Disconnects are reported only when the previous state was connected, so a failed
        // connection attempt updates the service but skips analytics.
        if (!isConnected && intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED) != BluetoothProfile.STATE_CONNECTED) return

        AnalyticsHelper.soundInterfaceChanged(interfaceName = "headset", onConnect = isConnected)
    }

    companion object {
        private var TAG = "HeadsetListener"
    }
}
