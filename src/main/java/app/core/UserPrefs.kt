package app.core

import android.content.Context

/** The user's login prompts: whether the login prompt and the login reminder were shown. */
object UserPrefs {
    private fun prefs(c: Context) = c.getSharedPreferences("user", Context.MODE_PRIVATE)

    @JvmStatic
    fun setLoginPromptShown(c: Context, shown: Boolean) {
        prefs(c).edit().putBoolean("loginPromptShown", shown).apply()
    }

    @JvmStatic
    fun setLoginReminderShown(c: Context, shown: Boolean) {
        prefs(c).edit().putBoolean("loginReminderShown", shown).apply()
    }

    /** When the user last got free premium, epoch ms; 0 when never. */
    @JvmStatic
    fun lastFreePremiumTime(c: Context): Long = prefs(c).getLong("lastFreePremiumTime", 0L)
}
