package app.core

import android.content.Context

/**
 * How many times the main screen was opened, kept across runs (Settings2's session count).
 */
class LaunchCounter(context: Context) {
    private val prefs = Settings2.get(context).prefs

    var count: Int
        get() = prefs.getInt("sessionCount", 0)
        set(value) = prefs.edit().putInt("sessionCount", value).apply()
}
