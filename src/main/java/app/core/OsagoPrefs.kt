/*
 * Reads the stored OSAGO form and errors from the private "osago" preferences file, returning ""
 * when a key is unset; writes go through edit, which callers must apply or commit.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/** Stored OSAGO form and its last server errors, as JSON. */
class OsagoPrefs private constructor(private val prefs: SharedPreferences) {
    fun info(): String = prefs.getString("osago_last_info", "") ?: ""

    fun errors(): String = prefs.getString("osago_last_errors", "") ?: ""

    fun edit(): SharedPreferences.Editor = prefs.edit()

    companion object {
        fun from(c: Context) = OsagoPrefs(c.getSharedPreferences("osago", Context.MODE_PRIVATE))
    }
}
