package app.core

import android.content.Context

/**
 * Account prompts of the main screen: whether the user must log in (to keep an old purchase),
 * and whether the login sheet is due.
 */
object AccountFlags {
    private fun prefs(context: Context) = context.getSharedPreferences("account_flags", Context.MODE_PRIVATE)

    fun setNeedLogin(context: Context, need: Boolean) {
        prefs(context).edit().putBoolean("needLogin", need).apply()
    }

    fun needLogin(context: Context): Boolean =
        prefs(context).getBoolean("needLogin", false) && !AppContainer.account.hasLocalAccount

    /** A purchase on this device that no account holds yet. */
    fun needLoginToSavePurchase(context: Context): Boolean =
        AppContainer.account.isEnabled && !AppContainer.account.hasLocalAccount && AppContainer.billing.isPremium()

    /** A session email that was never confirmed by login. */
    fun needsEmailConfirmation(context: Context): Boolean =
        !AppContainer.account.loginState.value.isNullOrBlank() && !AppContainer.account.hasLocalAccount

    fun shouldShowDialog(context: Context): Boolean = needLogin(context) || needLoginToSavePurchase(context)
}
