package app.core

import android.content.Context

/**
 * How many times the main screen was opened, kept across runs.
 */
class LaunchCounter(context: Context) {
    private val prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE)

    var count: Int
        get() = prefs.getInt("launchCount", 0)
        set(value) = prefs.edit().putInt("launchCount", value).apply()
}
