/*
 * Decides how an alert session is routed once the A2DP profile proxy connects. If an A2DP device
 * is connected and isNoA2dp is off, it plays on the normal media route. Otherwise, if headset is
 * set, it asks for the HEADSET proxy, whose nested listener plays over SCO only when a headset
 * device is connected. If headset is not set, it plays normally. Each listener closes the proxy it
 * was given once it has read the device list.
 */
package app.ray.smartdriver.sound

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.core.Logger2
import app.core.Settings2

class ProfileServiceListener(context: Context, soundHelper: SoundHelper, headset: Boolean, adapter: BluetoothAdapter) : BluetoothProfile.ServiceListener {
    private val mContext: Context
    private val mSoundHelper: SoundHelper
    private val headset: Boolean
    private val mAdapter: BluetoothAdapter

    init {
        mContext = context
        mSoundHelper = soundHelper
        this.headset = headset
        mAdapter = adapter
    }

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        // When a connected A2DP device is present and not disabled by isNoA2dp, playback uses the
        // media route with headset false, so no SCO link is opened.
        if (proxy.getConnectedDevices().size > 0 && !Settings2.get(mContext).isNoA2dp) {
            Logger2.debug("SoundHelper", "a2dp")
            mSoundHelper.playSound(mContext, false, true)
        } else {
            if (headset) {
                // The headset lookup is asynchronous, and its listener starts playback itself, so
                // this branch must not call playSound.
                mAdapter.getProfileProxy(
                    mContext,
                    HeadsetServiceListener(
                        mSoundHelper,
                        mContext,
                        mAdapter
                    ),
                    BluetoothProfile.HEADSET
                )
            } else {
                mSoundHelper.playSound(mContext, false, true)
            }
        }
        // The A2DP proxy is closed on every branch after use. The headset proxy requested above is
        // separate and is closed by its own listener.
        mAdapter.closeProfileProxy(BluetoothProfile.A2DP, proxy)
    }

    override fun onServiceDisconnected(profile: Int) {
    }

    class HeadsetServiceListener(
        private val mSoundHelper: SoundHelper,
        private val mContext: Context,
        private val mAdapter: BluetoothAdapter
    ) : BluetoothProfile.ServiceListener {

        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
            Logger2.debug("SoundHelper", "headset")
            // headset is true only when a headset device is connected, which makes playSound set
            // up the SCO route. Otherwise the sound plays on the media route.
            mSoundHelper.playSound(mContext, proxy.getConnectedDevices().size > 0, true)
            mAdapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
        }

        override fun onServiceDisconnected(profile: Int) {
        }
    }
}
