/*
 * Callback taking an optional HTTP status that shows an unexpected-issue error dialog for a failed
 * logout through the view model's event channel.
 */
package app.ray.smartdriver.settings.ui.viewmodel

import android.content.Context
import app.core.ErrorDialogData
import ray.radardetector.R

internal class LogoutErrorAction(
    private val model: SettingsAccountViewModel,
    private val event: String,
    private val context: Context
) : (Int?) -> Unit {
    override fun invoke(p1: Int?) {
        showLogoutError(p1)
    }

    private fun showLogoutError(http: Int?) {
        model.eventChannel().show(
            ErrorDialogData(
                event = event,
                message = http?.toString() ?: "null",
                firstFailure = false,
                title = context.getString(R.string.dialog_title_unexpected_issue),
                text = context.getString(R.string.dialog_logout_failed)
            )
        )
    }
}
