package app.ray.smartdriver.settings.ui.viewmodel

import android.content.Context
import app.core.createErrorDialogEvent
import ray.radardetector.R

/**
 * Handles a logout failure that has no status code. It shows the generic logout-failed message
 * because no localized message exists.
 */
internal class LogoutFailureAction(
    private val model: SettingsAccountViewModel,
    private val context: Context,
    private val event: String
) : () -> Unit {
    override fun invoke() {
        model.eventChannel().send(
            createErrorDialogEvent(
                context = context,
                event = event,
                localizedMessageExist = false,
                defaultMessage = context.getString(R.string.dialog_logout_failed)
            )
        )
    }
}
