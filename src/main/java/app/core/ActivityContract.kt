package app.core

import android.content.BroadcastReceiver
import android.content.Context

/**
 * What a long job (base loading, update) asks of the screen that started it: whether to stop,
 * the receiver it registered, and the state changes it reports. Each member has a default, as
 * each holder answers only what its job asks.
 */
interface ActivityContract {
    fun isCancelled(): Boolean = false

    fun getReceiver(): BroadcastReceiver? = null

    fun setReceiver(receiver: BroadcastReceiver?) {}

    fun isReceiverRegistered(): Boolean = false

    fun isSplashSkipped(): Boolean = false

    fun onStop(c: Context, isTransfer: Boolean) {}

    fun onStateChanged(c: Context, on: Boolean) {}

    fun onStatusChanged(c: Context, status: Boolean) {}

    fun onPointsChanged(c: Context, changed: Boolean) {}
}
