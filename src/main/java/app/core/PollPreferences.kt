package app.core

import android.content.Context
import android.content.SharedPreferences

/** Whether the OSAGO poll was shown for the stored calculation. */
class PollPreferences private constructor(private val prefs: SharedPreferences) {
    fun isPollShown(): Boolean = prefs.getBoolean("pollShown", false)

    fun edit(): SharedPreferences.Editor = prefs.edit()

    companion object {
        fun get(c: Context) = PollPreferences(c.getSharedPreferences("osago_poll", Context.MODE_PRIVATE))
    }
}
