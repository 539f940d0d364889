package app.core

import android.util.Log

/**
 * The app's logger: each line goes to the Android log under the caller's tag.
 */
object Logger2 {
    /** For callers that keep the logger in a variable. */
    @JvmField
    val instance: Logger2 = this

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, message: String?, e: Throwable? = null) {
        Log.d(tag, message.toString(), e)
    }

    @JvmStatic
    fun info(tag: String, message: String?) {
        Log.i(tag, message.toString())
    }

    @JvmStatic
    fun warn(tag: String, message: String?) {
        Log.w(tag, message.toString())
    }

    @JvmStatic
    fun warn(tag: String, e: Throwable) {
        Log.w(tag, e)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String?, e: Throwable? = null) {
        Log.e(tag, message.toString(), e)
    }

    @JvmStatic
    fun error(tag: String, e: Throwable) {
        Log.e(tag, e.message.toString(), e)
    }

    /** An unexpected state worth reporting: logged with its stack trace. */
    @JvmStatic
    fun exception(tag: String, e: Throwable) {
        Log.e(tag, "exception: " + e.message, e)
    }
}
