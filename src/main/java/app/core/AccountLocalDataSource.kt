package app.core

import android.content.Context
import android.content.SharedPreferences

/** The signed-in account kept on the device: its id, e-mail and creation time. */
class AccountLocalDataSource(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("account", Context.MODE_PRIVATE)

    fun getAccountId(): String? = prefs.getString("account_id", null)

    fun setAccountId(accountId: String) {
        prefs.edit().putString("account_id", accountId).apply()
    }

    fun getEmail(): String? = prefs.getString("email", null)

    fun setEmail(email: String) {
        prefs.edit().putString("email", email).apply()
    }

    fun getCreationTime(): Long = prefs.getLong("creation_time", 0L)

    fun setCreationTime(millis: Long) {
        prefs.edit().putLong("creation_time", millis).apply()
    }

    /** Forgets the account (logout); the e-mail stays as the next login's suggestion. */
    fun clear() {
        prefs.edit().remove("account_id").remove("creation_time").apply()
    }
}
