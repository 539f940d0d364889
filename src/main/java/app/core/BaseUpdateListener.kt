package app.core

import android.content.BroadcastReceiver
import android.content.Context

/**
 * Told when a radar base update ends; holds the receiver that waits for the base download while
 * one runs.
 */
interface BaseUpdateListener {
    var receiver: BroadcastReceiver?

    fun showPointsChanged(context: Context, pointsChanged: Boolean)
}
