package app.core

import android.content.Context

/** What the first start of the main screen records: the install time, which Settings2 reads. */
object StartupHelper {
    fun onMainCreated(context: Context) {
        val settings = Settings2.get(context)
        if (settings.installTime == 0L) {
            settings.edit().putLong("installTime", System.currentTimeMillis()).apply()
        }
    }
}
