package app.ray.smartdriver.database

import android.content.BroadcastReceiver
import android.content.Context
import app.core.ActivityContract

// Cancellation source that never cancels, used when reading bundled csv bases.
class NoCancelFlagHolder : ActivityContract {

    /**
     * Always false, so a bundled csv base is always read to the end.
     */
    override fun isCancelled(): Boolean = false

    private var receiver: BroadcastReceiver? = null

    override fun getReceiver(): BroadcastReceiver? = receiver

    override fun setReceiver(receiver: BroadcastReceiver?) {
        this.receiver = receiver
    }

    override fun onStop(c: Context, isTransfer: Boolean) {

    }

}
