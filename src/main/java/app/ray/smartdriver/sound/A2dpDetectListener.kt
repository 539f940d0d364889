/*
 * One-shot Bluetooth profile listener that checks whether any A2DP device is connected, pushes
 * that flag to the sound notification service, and then releases the profile proxy.
 */
package app.ray.smartdriver.sound

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.core.AppContainer
import app.core.Logger2
import org.joda.time.DateTime

class A2dpDetectListener internal constructor(
    private val startMillis: Long,
    private val context: Context,
    private val adapter: BluetoothAdapter
) : BluetoothProfile.ServiceListener {

    override fun onServiceDisconnected(type: Int) { }

    override fun onServiceConnected(type: Int, proxy: BluetoothProfile) {
        // Logs how many milliseconds passed between startMillis and the proxy becoming available.
        Logger2.debug("Sound", "a2dp detect, duration = ${DateTime.now().millis - startMillis}")
        val connected = proxy.connectedDevices.size > 0

        AppContainer.instance.soundNotificationService.setA2dpConnected(context = context, connected = connected)

        // The proxy is closed right after the single read, so each listener reports the state
        // once.
        adapter.closeProfileProxy(BluetoothProfile.A2DP, proxy)
    }
}
