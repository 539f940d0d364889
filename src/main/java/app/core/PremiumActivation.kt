package app.core

import android.content.Context

/**
 * Whether a paid premium waits for the user's e-mail confirmation to be activated.
 */
object PremiumActivation {

    private const val PREFS = "premium_activation"
    private const val KEY_PENDING = "premiumActivationPending"

    @JvmStatic
    fun setPremiumActivationPending(context: Context, pending: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PENDING, pending).apply()
    }

}
