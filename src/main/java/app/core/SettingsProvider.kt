package app.core

import android.app.Activity
import android.content.Context
import app.ray.smartdriver.analytics.AnalyticsHelper
import org.json.JSONObject

/** Steps before a premium or account screen opens: the tap is recorded, then the screen opens. */
object SettingsProvider {

    /** Records a buy tap on [screen], then runs [open]. */
    fun trackAndRun(activity: Activity, screen: String?, open: () -> Unit) {
        AnalyticsHelper.logEvent("Buy clicked", JSONObject().put("from", screen ?: activity.javaClass.simpleName))
        open()
    }

    /** Opens the premium screen from [from] (see trackAndRun). */
    fun launch(activity: Activity, from: String?, open: () -> Unit) = trackAndRun(activity, from, open)

    /** Without billing the license is checked again: records the tap and runs [refresh]. */
    fun checkLicense(activity: Activity, screen: String?, refresh: () -> Unit) {
        AnalyticsHelper.logEvent("License check", JSONObject().put("from", screen ?: activity.javaClass.simpleName))
        refresh()
    }

    /** A login code was requested for the entered e-mail and is not confirmed yet. */
    fun hasPendingConfirmation(context: Context): Boolean =
        AppContainer.account.accountState.value == true && !AppContainer.account.isLoggedIn()

    /** An e-mail is entered but no account is logged in with it. */
    fun hasUnconfirmedEmail(context: Context): Boolean =
        !AppContainer.account.loginState.value.isNullOrBlank() && !AppContainer.account.isLoggedIn()
}
