/*
 * Implements ActivityContract with isCancelled always false, so parseXml reads bundled bases to
 * the end; the receiver is only stored and returned, and onStop does nothing.
 */
package app.ray.smartdriver.database

import android.content.BroadcastReceiver
import android.content.Context
import app.core.ActivityContract

// Cancellation source that never cancels, used when parsing bundled xml bases.
internal class NoCancelXmlFlagHolder : ActivityContract {

    override fun isCancelled(): Boolean = false

    private var receiver: BroadcastReceiver? = null

    override fun getReceiver(): BroadcastReceiver? = receiver

    override fun setReceiver(receiver: BroadcastReceiver?) {
        this.receiver = receiver
    }

    override fun onStop(c: Context, isTransfer: Boolean) {

    }
}
