/*
 * No-argument logout failure callback that shows the same unexpected-issue dialog as the
 * HTTP-status path, but with a fixed "logout failed" message instead of a status code.
 */
package app.ray.smartdriver.settings.ui.viewmodel

import android.content.Context
import app.core.ErrorDialogData
import ray.radardetector.R

internal class LogoutFailureAction(
    private val model: SettingsAccountViewModel,
    private val context: Context,
    private val event: String
) : () -> Unit {
    override fun invoke() {
        model.eventChannel().show(
            ErrorDialogData(
                event = event,
                message = "logout failed",
                firstFailure = false,
                title = context.getString(R.string.dialog_title_unexpected_issue),
                text = context.getString(R.string.dialog_logout_failed)
            )
        )
    }
}
