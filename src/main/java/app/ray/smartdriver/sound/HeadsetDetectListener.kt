/*
 * One-shot Bluetooth listener that, once the headset profile proxy is available, tells the sound
 * notification service whether any headset device is connected and logs how long the query took
 * since startMillis.
 */
package app.ray.smartdriver.sound

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.core.AppContainer
import app.core.Logger2
import org.joda.time.DateTime

class HeadsetDetectListener internal constructor(
    private val startMillis: Long,
    private val context: Context,
    private val adapter: BluetoothAdapter
) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(type: Int, proxy: BluetoothProfile) {
        Logger2.debug("Sound", "headset detect, duration = ${DateTime.now().millis - startMillis}")
        AppContainer.instance.soundNotificationService.setHeadsetConnected(context = context, connected = proxy.connectedDevices.size > 0)
        // Closing the proxy immediately after the single read means each listener answers exactly
        // one request.
        adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
    }

    override fun onServiceDisconnected(type: Int) {

    }
}
