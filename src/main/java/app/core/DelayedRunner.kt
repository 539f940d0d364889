package app.core

import android.os.Handler
import android.os.Looper

/** Runs a block on the main thread after a delay in milliseconds. */
class DelayedRunner {
    private val handler = Handler(Looper.getMainLooper())

    fun runDelayed(block: () -> Unit, delayMillis: Long) {
        handler.postDelayed(block, delayMillis)
    }
}
